/*
 * Tags a resource with a kind; each constant stores its integer type code.
 */
package com.dorrorel.data.entity

enum class ResourceType {
    RT_NULL(0),
    RT_AD(1),// 广告
    RT_OPERATE(2),// 运营
    RT_RECOMMEND(3),// 推荐
    RT_TOP(4);//置顶

    var type: Int = 0

    constructor(type: Int) {
        this.type = type
    }
}
