/*
 * Declares the Retrofit HTTP calls used by the self-media enrollment flow. Each call returns an
 * RxJava Observable of a Result wrapper around its payload type, so nothing is sent until a caller
 * subscribes. The calls are reading the field list and the current media info, uploading an image,
 * requesting a verification code for a phone number, and submitting a new or edited enrollment as
 * form fields.
 */
package com.dorrorel.comp.self.media.enroll

import com.dorrorel.comp.self.media.enroll.data.EnrollResultData
import com.dorrorel.comp.self.media.enroll.data.FieldListData
import com.dorrorel.comp.self.media.enroll.data.ImageData
import com.dorrorel.comp.self.media.enroll.data.UserInfoResp
import com.dorrorel.comp.self.media.enroll.data.VerifyCodeData
import com.dorrorel.lib.rx.data.Result
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit builds the implementation of this interface at runtime, so paths and parameter names
 * here must match what the server expects.
 */
interface EnrollService {

    @GET("media/media/mediaFieldList")
    fun getFieldList(): Observable<Result<FieldListData>>

    @GET("media/media/getMedia")
    fun getUserInfo(): Observable<Result<UserInfoResp>>

    /**
     * Sends a multipart body with the integer type as one part and the file as a second,
     * already-built part; the caller owns creating the MultipartBody.Part with its name and media
     * type.
     */
    @Multipart
    @POST("media/upImage/upImage")
    fun uploadImage(@Part("type") type: Int, @Part file: MultipartBody.Part): Observable<Result<ImageData>>

    /**
     * Both values go into the URL query string, so the telephone number is visible in the request
     * line.
     */
    @GET("ver816/Login/getVerifyCode")
    fun getVerifyCode(@Query("type") type: String, @Query("telephone") telephone: String): Observable<Result<VerifyCodeData>>

    /**
     * Form-encoded POST for a new enrollment; otherUrl is the only parameter with a Kotlin default
     * (empty string), so callers may omit it while every other field must be supplied.
     */
    @FormUrlEncoded
    @POST("media/media/addMedia")
    fun submitEnroll(@Field("name") name: String,
                     @Field("introduction") introduction: String,
                     @Field("icon") icon: String,
                     @Field("domainClassify") domainClassify: Int,
                     @Field("otherUrl") otherUrl: String = "",
                     @Field("operateName") operateName: String,
                     @Field("paperType") paperType: Int,
                     @Field("paperNum") paperNum: String,
                     @Field("paperFront") paperFront: String,
                     @Field("paperCon") paperCon: String,
                     @Field("pId") pId: Int,
                     @Field("cId") cId: Int,
                     @Field("operateTel") operateTel: String,
                     @Field("checkNum") checkNum: String,
                     @Field("operateEmail") operateEmail: String,
                     @Field("mechanismName") mechanismName: String,
                     @Field("mechanismCode") mechanismCode: String,
                     @Field("mechanismImg") mechanismImg: String,
                     @Field("type") type: Int): Observable<Result<EnrollResultData>>


    /**
     * Form-encoded POST for an edit, with most of the same fields as submitEnrollEdit's
     * counterpart submitEnroll minus domainClassify and otherUrl, plus an extra integer part.
     */
    @FormUrlEncoded
    @POST("media/media/editMedia")
    fun submitEnrollEdit(@Field("name") name: String,
                      @Field("introduction") introduction: String,
                      @Field("icon") icon: String,
                      @Field("operateName") operateName: String,
                      @Field("paperType") paperType: Int,
                      @Field("paperNum") paperNum: String,
                      @Field("paperFront") paperFront: String,
                      @Field("paperCon") paperCon: String,
                      @Field("pId") pId: Int,
                      @Field("cId") cId: Int,
                      @Field("operateTel") operateTel: String,
                      @Field("checkNum") checkNum: String,
                      @Field("operateEmail") operateEmail: String,
                      @Field("mechanismName") mechanismName: String,
                      @Field("mechanismCode") mechanismCode: String,
                      @Field("mechanismImg") mechanismImg: String,
                      @Field("type") type: Int,
                      @Field("part") part: Int): Observable<Result<EnrollResultData>>


}
