package com.dorrorel.comp.self.media.detail.data

/**
 * Doc : 自媒体评论点赞请求，replyId:回复id，add:true-- 评论点赞，false--取消点赞
 */

data class SelfMediaReplyPraiseRequest(val add : Boolean, val replyId : Long)
