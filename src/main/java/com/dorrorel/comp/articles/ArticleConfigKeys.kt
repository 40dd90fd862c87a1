/*
 * Holds the configuration key string for enabling XBB.
 */
package com.dorrorel.comp.articles

object ArticleConfigKeys {

    /**
     * 是否启用XBB的配置key
     */
    const val ARTICLE_XBB_ENABLE = "is_xbb_enable"

}
