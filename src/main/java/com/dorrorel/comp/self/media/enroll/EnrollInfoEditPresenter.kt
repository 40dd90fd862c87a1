/*
 * Runs the network calls for an enrollment form and sends each result back to the fragment. The
 * fragment sets the public m-fields directly or passes values to one of the five public request
 * methods. Each request method starts a numbered task that onCreate registered with produce. That
 * task's Factory builds a Retrofit call from the fields as they stand, maps it through ResultFunc,
 * runs it on the io scheduler and observes it on the main thread. The matching pair of handler
 * objects then passes the outcome to the fragment, so fields must be set before the task is
 * started.
 */
package com.dorrorel.comp.self.media.enroll

import android.os.Bundle
import com.dorrorel.comp.self.media.enroll.data.EnrollResultData
import com.dorrorel.comp.self.media.enroll.data.FieldListData
import com.dorrorel.comp.self.media.enroll.data.ImageData
import com.dorrorel.comp.self.media.enroll.data.VerifyCodeData
import com.dorrorel.core.network.RetrofitManager
import com.dorrorel.lib.rx.BasePresenter
import com.dorrorel.lib.rx.ResultFunc
import com.dorrorel.lib.rx.Strategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import nucleus5.presenter.Factory
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EnrollInfoEditPresenter : BasePresenter<EnrollInfoEditFragment>() {

    /**
     * Each id links a start call to the produce registration with the same number, so the five
     * values must stay distinct.
     */
    private val FIELD_LIST_TASK = 1
    private val VERIFY_CODE_TASK = 2
    private val UPLOAD_IMAGE_TASK = 3
    private val SUBMIT_ENROLL_TASK = 4
    private val SUBMIT_ENROLL_EDIT_TASK = 5

    /**
     * Built once in init from the shared RetrofitManager instance and used by every task factory.
     */
    private var mService: EnrollService

    init {
        mService = RetrofitManager.retrofit.create(EnrollService::class.java)
    }

    /**
     * Form state read by the submit factories at the moment their task starts; empty strings and
     * zero ids are sent unchanged if the fragment never sets them.
     */
    var mName: String = ""
    var mSummary: String = ""
    var mPhotoUrl: String = ""
    var mField: Int = 0
    /**
     * Defaults to 1 until uploadImg overwrites it with the type of the image being uploaded.
     */
    var mUploadType: Int = 1
    var mOtherLink: String = ""
    var mOperatorName: String = ""
    var mOperatorCardType: Int = 1
    var mOperatorCardId: String = ""
    var mHoldPhotoUp: String = ""
    var mHoldPhotoDown: String = ""
    var mPId: Int = 0
    var mCId: Int = 0
    var mPhoneNumber: String = ""
    var mVerifyCode: String = ""
    var mFile: File? = null
    var mEmail: String = ""
    var mOrganizationName: String = ""
    var mOrganizationCode: String = ""
    var mOrganizationImg: String = ""

    /**
     * mType goes to both submit calls, while mPart is sent only by the edit submit.
     */
    var mType: Int = 1
    var mPart: Int = 1

    /**
     * All five tasks are registered here, so later start calls find a factory for their id.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        registerFieldList()
        registerVerifyCode()
        registerUploadImage()
        registerSubmitEnroll()
        registerSubmitEnrollEdit()
    }

    fun getFieldList() {
        start(FIELD_LIST_TASK)
    }

    /**
     * The phone number is kept in a field so that this task and both submit calls send the same
     * value.
     */
    fun getVerifyCode(phoneNumber: String) {
        this.mPhoneNumber = phoneNumber
        start(VERIFY_CODE_TASK)
    }

    /**
     * File and type are stored first because the upload factory reads them from the fields when
     * the task starts.
     */
    fun uploadImg(file: File, type: Int) {
        this.mFile = file
        this.mUploadType = type
        start(UPLOAD_IMAGE_TASK)
    }

    fun submitEnroll() {
        start(SUBMIT_ENROLL_TASK)
    }

    fun submitEnrollEdit() {
        start(SUBMIT_ENROLL_EDIT_TASK)
    }

    private fun registerFieldList() {
        produce(
            FIELD_LIST_TASK, Strategy.DELIVER_ONLY_ONCE,
            Factory {
                mService.getFieldList().map(ResultFunc<FieldListData>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            FieldListSuccessHandler,
            FieldListFailureHandler
        )
    }

    private fun registerVerifyCode() {
        produce(
            VERIFY_CODE_TASK, Strategy.DELIVER_ONLY_ONCE,
            Factory {
                // The phone number sent is the one stored by getVerifyCode just before start.
                mService.getVerifyCode("9", mPhoneNumber)
                    .map(ResultFunc<VerifyCodeData>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            VerifyCodeSuccessHandler,
            VerifyCodeFailureHandler
        )
    }

    private fun registerUploadImage() {
        produce(
            UPLOAD_IMAGE_TASK, Strategy.DELIVER_ONLY_ONCE,
            Factory {
                mService.uploadImage(mUploadType, createFilePart(mFile))
                    .map(ResultFunc<ImageData>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            UploadImageSuccessHandler,
            UploadImageFailureHandler
        )
    }

    /**
     * With a null file this still builds a part named userfile, with an empty file name and a null
     * body. With a file, the name is lowercased in the default locale, so "Photo.JPG" is sent as
     * "photo.jpg".
     */
    private fun createFilePart(file: File?): MultipartBody.Part {
        if (file == null) {
            return MultipartBody.Part.createFormData("userfile", "", null)
        }
        // create RequestBody instance from file
        val requestFile = RequestBody.create(
            MediaType.parse("multipart/form-data; charset=utf-8"),
            file
        )

        // MultipartBody.Part is used to send also the actual file name
        return MultipartBody.Part.createFormData("userfile", file.name.lowercase(Locale.getDefault()), requestFile)
    }

    /**
     * Sends mField and mOtherLink, which the edit submit leaves out, and leaves out mPart, which
     * the edit submit adds.
     */
    private fun registerSubmitEnroll() {
        produce(
            SUBMIT_ENROLL_TASK, Strategy.DELIVER_ONLY_ONCE,
            Factory {
                mService.submitEnroll(
                    mName, mSummary, mPhotoUrl, mField, mOtherLink, mOperatorName, mOperatorCardType,
                    mOperatorCardId, mHoldPhotoUp, mHoldPhotoDown, mPId, mCId, mPhoneNumber, mVerifyCode,
                    mEmail, mOrganizationName, mOrganizationCode, mOrganizationImg, mType
                )
                    .map(ResultFunc<EnrollResultData>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            EnrollSuccessHandler,
            EnrollFailureHandler
        )
    }

    /**
     * Reports its outcome through the same fragment callbacks as a new enrollment, so the fragment
     * cannot tell the two results apart.
     */
    private fun registerSubmitEnrollEdit() {
        produce(
            SUBMIT_ENROLL_EDIT_TASK, Strategy.DELIVER_ONLY_ONCE,
            Factory {
                mService.submitEnrollEdit(
                    mName, mSummary, mPhotoUrl, mOperatorName, mOperatorCardType,
                    mOperatorCardId, mHoldPhotoUp, mHoldPhotoDown, mPId, mCId, mPhoneNumber,
                    mVerifyCode, mEmail, mOrganizationName, mOrganizationCode, mOrganizationImg,
                    mType, mPart
                )
                    .map(ResultFunc<EnrollResultData>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            },
            EnrollEditSuccessHandler,
            EnrollEditFailureHandler
        )
    }

    private object FieldListSuccessHandler : BiConsumer<EnrollInfoEditFragment, FieldListData?> {
        override fun accept(fragment: EnrollInfoEditFragment, data: FieldListData?) {
            // A null response, a null list or an empty list is reported as a failure with an empty
            // message, the same call that a network error makes.
            if (null != data && data.fieldList != null && data.fieldList!!.size > 0) {
                fragment.getFieldListSuccess(data.fieldList!!)
            } else
                fragment.getFieldListFailure("")
        }
    }

    private object FieldListFailureHandler : BiConsumer<EnrollInfoEditFragment, Throwable> {
        override fun accept(fragment: EnrollInfoEditFragment, error: Throwable) {
            fragment.getFieldListFailure("")
        }
    }

    private object VerifyCodeSuccessHandler : BiConsumer<EnrollInfoEditFragment, VerifyCodeData?> {
        override fun accept(fragment: EnrollInfoEditFragment, t: VerifyCodeData?) {
            // Success is decided by the response's own success() check. Otherwise its verifyMsg,
            // or an empty string, is passed to the fragment.
            if (t != null && t.success()) {
                fragment.getVerifyCodeSuccess()
            } else {
                fragment.getVerifyCodeFailure(t!!.verifyMsg ?: "")
            }
        }

    }

    private object VerifyCodeFailureHandler : BiConsumer<EnrollInfoEditFragment, Throwable> {
        override fun accept(fragment: EnrollInfoEditFragment, error: Throwable) {
            // The fragment receives the throwable's message, or an empty string when the throwable
            // has none.
            fragment.getVerifyCodeFailure(error.message ?: "")
        }

    }

    private object UploadImageSuccessHandler : BiConsumer<EnrollInfoEditFragment, ImageData?> {
        override fun accept(fragment: EnrollInfoEditFragment, t: ImageData?) {
            // A null upload result is dropped, and the fragment gets neither callback.
            if (null != t)
                fragment.uploadImageSuccess(t)
        }
    }

    private object UploadImageFailureHandler : BiConsumer<EnrollInfoEditFragment, Throwable> {
        override fun accept(fragment: EnrollInfoEditFragment, error: Throwable) {
            fragment.uploadImageFailure(error.message ?: "")
        }

    }



    private object EnrollSuccessHandler : BiConsumer<EnrollInfoEditFragment, EnrollResultData?> {
        override fun accept(fragment: EnrollInfoEditFragment, t: EnrollResultData?) {
            // A null result is ignored, so the fragment sees no outcome for that submit.
            if (null != t) {
                fragment.onEnrollSuccess(t)
            }
        }

    }

    private object EnrollFailureHandler : BiConsumer<EnrollInfoEditFragment, Throwable> {
        override fun accept(fragment: EnrollInfoEditFragment, error: Throwable) {
            // Both submit failure handlers report through onRefreshFailure, passing the error
            // message or an empty string.
            fragment.onRefreshFailure(error.message ?: "")
        }
    }

    private object EnrollEditSuccessHandler : BiConsumer<EnrollInfoEditFragment, EnrollResultData?> {
        override fun accept(fragment: EnrollInfoEditFragment, t: EnrollResultData?) {
            if (null != t) {
                fragment.onEnrollSuccess(t)
            }
        }

    }

    private object EnrollEditFailureHandler : BiConsumer<EnrollInfoEditFragment, Throwable> {
        override fun accept(fragment: EnrollInfoEditFragment, error: Throwable) {
            fragment.onRefreshFailure(error.message ?: "")
        }
    }
}
