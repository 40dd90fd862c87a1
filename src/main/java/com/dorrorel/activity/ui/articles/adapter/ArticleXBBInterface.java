/*
 * Integer logo codes 0, 1 and 2: default, essence and editor selection.
 */
package com.dorrorel.activity.ui.articles.adapter;

public interface ArticleXBBInterface {
    int LOGO_NO = 0;//默认
    int LOGO_ESSENCE = 1;//精
    int LOGO_EDITOR_SELECTION = 2;//选
}
