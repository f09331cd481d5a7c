-- The database, created and filled on its first connection (DBContext.open).

CREATE TABLE company (
    cmp_id INT PRIMARY KEY,
    cmp_code VARCHAR(50) NOT NULL UNIQUE,
    cmp_name VARCHAR(100) NOT NULL,
    -- TRUE for the vendor's own system company
    cmp_system BOOLEAN DEFAULT FALSE NOT NULL
);

CREATE TABLE sec_user (
    usr_id INT PRIMARY KEY,
    usr_cmp_id INT NOT NULL REFERENCES company (cmp_id),
    usr_login VARCHAR(50) NOT NULL,
    usr_password VARCHAR(100) NOT NULL,
    -- bit 1: log each page visit into sec_log_useractivity
    usr_log_flag INT DEFAULT 0 NOT NULL,
    UNIQUE (usr_cmp_id, usr_login)
);

CREATE TABLE sec_object_action (
    oac_id INT AUTO_INCREMENT PRIMARY KEY,
    oac_name VARCHAR(100) NOT NULL UNIQUE
);

-- the object actions granted to each user
CREATE TABLE sec_user_action (
    uac_usr_id INT NOT NULL REFERENCES sec_user (usr_id),
    uac_oac_id INT NOT NULL REFERENCES sec_object_action (oac_id),
    PRIMARY KEY (uac_usr_id, uac_oac_id)
);

CREATE TABLE sec_log_useractivity (
    lua_usr_id INT NOT NULL,
    lua_cmp_id INT NOT NULL,
    lua_page INT NOT NULL,
    lua_date TIMESTAMP NOT NULL
);

CREATE TABLE perf_log (
    pfl_usr_id INT NOT NULL,
    pfl_name VARCHAR(300) NOT NULL,
    pfl_begin TIMESTAMP NOT NULL,
    pfl_ms BIGINT NOT NULL
);

INSERT INTO company VALUES (1, 'demo', 'Demo Company', FALSE);
INSERT INTO sec_user VALUES (1, 1, 'admin', 'admin', 0);

-- the view action of every page in the page registry, all granted to the administrator
INSERT INTO sec_object_action (oac_name) VALUES
    ('SITE_MAP__view'),
    ('TRIGO_APPLICATION__view'),
    ('ENTER_LOGIN__view'),
    ('SIGN_OUT__view'),
    ('STATIC_ERROR__view'),
    ('NO_PRIVILEGE__view'),
    ('SECURE_INVOKER__view'),
    ('MODULE_STATE_SERVER__view'),
    ('CTG_VIEW__view'),
    ('CATALOG_DETAIL__view'),
    ('CATEGORY_TREE_DETAIL__view'),
    ('ITEM_DATA_ENTRY__view'),
    ('CATEGORY_DATA_ENTRY__view'),
    ('CAT_BROWSE_SELECT__view'),
    ('CAT_BROWSE_SELECT_POPUP__view'),
    ('CAT_ITEM_SEL_DYNAMIC__view'),
    ('CAT_PREVIEW_SELECT__view'),
    ('CAT_RUN_PREVIEW_SCRIPT__view'),
    ('CAT_FULL_SEARCH__view'),
    ('CAT_DELETE__view'),
    ('CAT_ROLLBACK__view'),
    ('CAT_DIFFERENCES__view'),
    ('CAT_USER_DEFINED_LOGS__view'),
    ('INHERITANCE_RULE_CONSOLE__view'),
    ('SHOW_INHERITANCE_PATHS__view'),
    ('SHOW_INHERITANCE_ENTRIES__view'),
    ('RENDERER__view'),
    ('SPEC_TREE__view'),
    ('EDIT_SCRIPT__view'),
    ('ITEM_WORKFLOW_STEP__view'),
    ('FEEDS_MAIN__view'),
    ('SYNDICATION_MAIN__view'),
    ('ADM_ALG_MAIN__view'),
    ('ADM_USER_VIEW__view'),
    ('ADM_EFF_COMPANY__view'),
    ('ADM_BROWSE_DOCSTORE__view'),
    ('ADM_VIEW_DOCUMENT_CONTENT__view');
INSERT INTO sec_user_action SELECT 1, oac_id FROM sec_object_action;
