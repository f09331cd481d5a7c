package com.ibm.ccd.common.menu.interfaces;

import com.ibm.ccd.common.context.AustinContext;

/**
 * The colours and images of a menu.
 */
public interface IColorScheme
{
    // the image between two crumbs of the breadcrumb, with single-quoted attributes
    String getSeparatorImgTag(AustinContext ctx);
}
