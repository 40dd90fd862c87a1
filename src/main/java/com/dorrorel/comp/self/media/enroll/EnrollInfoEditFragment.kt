/*
 * Runs the self-media enrollment form and its two edit modes. Based on the edit flag in the
 * arguments, it inflates base-info, organization, operator and agreement sections into one
 * container, then hides the sections the mode does not use. Each field is checked when it loses
 * focus and again on submit, and every value that passes is written into a presenter field before
 * the presenter's submit method is called. A picked image goes through onActivityResult, an
 * optional square crop for the avatar, a size check and an upload; the upload callbacks route the
 * resulting URL by mediaType, which records which image slot started the pick. The presenter
 * reports back through the public success and failure methods, and the city choice arrives as an
 * EventBus event while the view exists.
 */
package com.dorrorel.comp.self.media.enroll

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.dorrorel.basic.utils.NetworkUtils
import com.dorrorel.comp.account.utils.LoginUtil
import com.dorrorel.comp.db.data.City
import com.dorrorel.comp.geo.GeoProvinceFragment
import com.dorrorel.comp.geo.utils.CityResult
import com.dorrorel.comp.navigator.ContextHelper
import com.dorrorel.comp.navigator.groups.toWebView
import com.dorrorel.comp.self.media.R
import com.dorrorel.comp.self.media.SensitiveCharacterNumberTextView
import com.dorrorel.comp.self.media.trackAppClick
import com.dorrorel.comp.self.media.data.SelfMediaUserCheckStatus
import com.dorrorel.comp.self.media.enroll.data.EnrollResultData
import com.dorrorel.comp.self.media.enroll.data.FieldListInfo
import com.dorrorel.comp.self.media.enroll.data.ImageData
import com.dorrorel.core.AbsFragment
import com.dorrorel.core.utils.showSnackBar
import com.dorrorel.lib.media.MediaBox
import com.dorrorel.lib.media.crop.UCropUtil
import com.dorrorel.lib.widgets.layout.MultiStateLayout
import com.dorrorel.lib.widgets.view.CountDownButton
import com.dorrorel.lib.widgets.view.LinksClickableTextView
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.self_media_fragment_enroll_type_selection.*
import kotlinx.android.synthetic.main.self_media_layout_enroll_agreement.*
import kotlinx.android.synthetic.main.self_media_layout_enroll_type_selection_base_info.*
import kotlinx.android.synthetic.main.self_media_layout_enroll_type_selection_operator_info.*
import kotlinx.android.synthetic.main.self_media_layout_enroll_type_selection_organization_info.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen backed by EnrollInfoEditPresenter. The presenter's m* fields collect the form values, and
 * its callbacks drive the loading, content and failure states of msv.
 */
@NBSInstrumented
@RequiresPresenter(EnrollInfoEditPresenter::class)
class EnrollInfoEditFragment : AbsFragment<EnrollInfoEditPresenter>(), View.OnFocusChangeListener {
    //编辑类型flag CREATE创建表单，BASE修改基础信息，OTHER修改其他信息
    companion object {
        /**
         * Bundle keys written by open/openForResult and read in onViewCreated and
         * inflateInfoLayouts. EDIT_FLAG holds one of the three EDIT_FLAG_* ints below.
         */
        val EDIT_FLAG = "edit_flag"
        val EDIT_FLAG_ENTERPRISE = "edit_flag_enterprise"
        /**
         * CREATE is 0, which is also what getInt returns for a missing key. So openForResult,
         * which never writes EDIT_FLAG, always ends up in create mode.
         */
        val EDIT_FLAG_CREATE = 0
        val EDIT_FLAG_BASE_INFO = 1
        val EDIT_FLAG_OTHER_INFO = 2
        val EDIT_BASE_NAME = "edit_base_name"
        val EDIT_BASE_SUMMARY = "edit_base_summary"
        val EDIT_BASE_PHOTO = "edit_base_photo"
        val EDIT_BASE_CAN_EDIT = "edit_base_can_edit"
        val EDIT_BASE_EDIT_COUNT = "edit_base_edit_count"

        /**
         * Packs every value into the arguments and starts EnrollContainerActivity, which hosts
         * this fragment by class name. A null editCount is stored as 0, which in base-info mode
         * disables the edit submit button.
         */
        fun open(helper: ContextHelper, editFlag: Int, name: String, summary: String, url: String,
                 isEnterprise: Boolean, canEdit: Boolean, activityAnim: Int, editCount: Int?) {
            val args = Bundle()
            args.putInt(EDIT_FLAG, editFlag)
            args.putString(EDIT_BASE_NAME, name)
            args.putString(EDIT_BASE_SUMMARY, summary)
            args.putString(EDIT_BASE_PHOTO, url)
            args.putBoolean(EDIT_FLAG_ENTERPRISE, isEnterprise)
            args.putBoolean(EDIT_BASE_CAN_EDIT, canEdit)
            args.putInt(EDIT_BASE_EDIT_COUNT, editCount?:0)
            EnrollContainerActivity.open(helper, EnrollInfoEditFragment::class.java.name, args, activityAnim)
        }

        /**
         * Writes only the enterprise flag. The missing EDIT_FLAG and EDIT_BASE_CAN_EDIT read back
         * as 0 (create) and false, and the result for requestCode is set by onEnrollSuccess before
         * finishing.
         */
        fun openForResult(helper: ContextHelper, requestCode: Int, isEnterprise: Boolean, activityAnim: Int) {
            val args = Bundle()
            args.putBoolean(EDIT_FLAG_ENTERPRISE, isEnterprise)
            EnrollContainerActivity.openForResult(helper, requestCode, EnrollInfoEditFragment::class.java.name, args, activityAnim)
        }

    }

    @Deprecated("")
    val UCROP_RESULT_DELETED = 1021

    /**
     * Compared against the UCrop resultCode in onActivityResult; on a match the avatar picker is
     * reopened.
     */
    @Deprecated("")
    val UCROP_RESULT_CANCEL = 1022

    /**
     * Decides which sections inflateInfoLayouts shows and which of submitEnrollForm or
     * submitEditForm the visible button calls.
     */
    private var editFlag = EDIT_FLAG_CREATE//编辑类型flag CREATE创建表单，BASE修改基础信息，OTHER修改其他信息
    private var isEnterprise: Boolean = false//是否企业

    /**
     * Overwritten from the arguments in onViewCreated, so a launch without EDIT_BASE_CAN_EDIT
     * leaves it false. It is consulted only by submitEditForm in base-info mode, after validation
     * passes.
     */
    private var canEdit: Boolean = true//修改次数限制
    private var editCount: Int = 0//剩余修改次数

    //err tips
    var mErrorTipsName: String = ""
    /**
     * Each validator clears its own message before re-checking and fills it on failure.
     * onEnrollSuccess can also overwrite these with server text, and the matching error_tips_*
     * view shows the message when tapped.
     */
    var mErrorTipsSummar: String = ""
    var mErrorTipsField: String = ""
    var mErrorTipsPhoto: String = ""
    var mErrorTipsOperatorName: String = ""
    var mErrorTipsOperatorCard: String = ""
    var mErrorTipsOperatorHoldPhoto: String = ""
    var mErrorTipsOperatorLocation: String = ""
    var mErrorTipsOperatorPhone: String = ""
    var mErrorTipsOperatorVerifyCode: String = ""
    var mErrorTipsOperatorMail: String = ""
    var mErrorTipsOrganizationName: String = ""
    var mErrorTipsOrganizationCode: String = ""
    var mErrorTipsOrganizationCodeCard: String = ""

    /**
     * Reset to null at the start of each submit and overwritten by every failing check. The submit
     * methods run their checks from the bottom of the form upward, so the last write, which comes
     * from the topmost failing field, remains. A non-null value blocks submission.
     */
    var mFirstErrorView: View? = null

    //field select
    private var fieldIndex: Int = -1//field选择フラグ
    /**
     * Stays null until getFieldListSuccess. While it is null, tapping the field row attaches the
     * adapter but opens no popup.
     */
    private var fieldData: List<FieldListInfo>? = null//field数据
    private var fieldListAdapter = FieldListAdapter()//field适配器
    /**
     * Stores the tapped index so the next opening of the list preselects it, and writes the item's
     * type to presenter.mField. validateFieldSelect checks only the label text set here.
     */
    private val fieldSelectListener = object : FieldListAdapter.ItemClickListener {
        override fun onItemClick(info: FieldListInfo, index: Int) {
            fieldIndex = index
            if (smpv_field_select.isShowing) smpv_field_select.dismiss()
            error_tips_field_select.visibility = View.GONE
            tv_field_select.text = info.name
            presenter.mField = info.type
            setFieldError(rl_field_select, false)
        }
    }

    //card type select
    private var cardTypeIndex: Int = 0//card选择flag
    /**
     * Filled from a string array resource in findRecyclerView. It stays null if the context or
     * resources are unavailable, and then the card-type popup never opens.
     */
    private var cardTypeData: List<String>? = null//card数据
    private var cardTypeAdapter = CardTypeAdapter()//card适配器
    /**
     * Maps the picked label to presenter.mOperatorCardType. The ID-card label gives 1 with the
     * two-photo layout, the passport label gives 2, and any other label gives 3; both of the
     * latter use the single-photo layout. Any change clears both hold-photo URLs, their previews
     * and the card number, so photos and numbers entered for the previous type cannot be
     * submitted.
     */
    private val cardTypeSelectListener = object : CardTypeAdapter.ItemClickListener {
        override fun onItemClick(info: String, index: Int) {
            cardTypeIndex = index
            if (smpv_card_select.isShowing) smpv_card_select.dismiss()
            error_tips_operator_card.visibility = View.GONE
            if (info == getString(R.string.self_media_enroll_auth_card)) {
                presenter.mOperatorCardType = 1
                fl_hold_photo_single.visibility = View.GONE
                ll_hold_photo_double.visibility = View.VISIBLE
            } else if (info == getString(R.string.self_media_enroll_passport)) {
                presenter.mOperatorCardType = 2
                fl_hold_photo_single.visibility = View.VISIBLE
                ll_hold_photo_double.visibility = View.GONE
            } else {
                presenter.mOperatorCardType = 3
                fl_hold_photo_single.visibility = View.VISIBLE
                ll_hold_photo_double.visibility = View.GONE
            }
            tv_operator_card_select.text = info
            resetHoldPhotos()
            presenter.mHoldPhotoDown = ""
            presenter.mHoldPhotoUp = ""
            et_operator_card.text.clear()
            error_tips_operator_card.visibility = View.GONE
        }
    }

    //media type select
    private var mediaType: Int = 0//上传类型分类
    //process dialog
    private var progressDialog: ProgressDialog? = null
    //user info
    private var userIcon = LoginUtil.getInstance().icon
    /**
     * Read from LoginUtil once, when the fragment object is created. userName prefills the name
     * field, and userIcon prefills the avatar and is the fallback restored when an avatar pick or
     * upload fails.
     */
    private var userName = LoginUtil.getInstance().uname

    /**
     * Swipe-back is turned off for this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSwipeBackEnable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.self_media_fragment_enroll_type_selection, inflater, container)
    }

    /**
     * The arguments must be read before findRecyclerView, because inflateInfoLayouts branches on
     * editFlag, isEnterprise and editCount. Registering here pairs with unregistering in
     * onDestroyView; without it onReceiveCity receives nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            editFlag = getInt(EDIT_FLAG)
            isEnterprise = getBoolean(EDIT_FLAG_ENTERPRISE)
            canEdit = getBoolean(EDIT_BASE_CAN_EDIT)
            editCount = getInt(EDIT_BASE_EDIT_COUNT)
        }
        findRecyclerView()
        //注册EventBus
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sets up the toolbar back button, the first step of the progress header, the two popup lists
     * and the inflated sections, then binds the view-level listeners. It must run after the
     * arguments are read.
     */
    private fun findRecyclerView() {
        allowBack(true, getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))
        setHasOptionsMenu(true)
        // Any scroll of the form hides the keyboard.
        nsv.setOnScrollChangeListener { view: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            hideSoftInput()
        }
        progress_first.setBackgroundResource(R.color.color_blue_normal)
        icon_info_input.setImageResource(R.drawable.self_media_icon_info_input_enable)
        tv_info_input.setTextColor(getColor(context, R.color.color_text_primary))
        rv_field_select.layoutManager = LinearLayoutManager(context)
        rv_card_select.layoutManager = LinearLayoutManager(context)
        fieldListAdapter.setItemClickListener(fieldSelectListener)
        cardTypeData = context?.resources?.getStringArray(R.array.self_media_card_type_list)?.toList()
        cardTypeAdapter.setItemClickListener(cardTypeSelectListener)
        inflateInfoLayouts()
        //view事件
        tv_word_number.setStyle(SensitiveCharacterNumberTextView.STYLE_PROGRESS)
        // The progress counter's warning point is the same 60 used as the upper width limit in
        // validateSummary.
        tv_word_number.setWarnNumber(60)
        // Every link opens in the in-app web view. Only the two agreement URLs compared below also
        // send a tracking event.
        lct_declaration.setSpanClickListener(object : LinksClickableTextView.SpanClickListener {
            override fun onClick(view: View, clickCount: Int, url: String) {
                click(view)
                if (context != null) {
                    context.toWebView(url)
                    when (url) {
                        "https://terms.example/my/terms_user.html?fromType=app" -> {
                            trackAppClick("settledInAgreement")
                        }
                        "https://terms.example/my/terms_zhuan.html?fromType=app" -> {
                            trackAppClick("forwardAgreement")
                        }
                    }
                }
            }
        })
        // Create-mode button. inflateInfoLayouts makes only this one visible when editFlag is
        // CREATE.
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //表单检查后提交
                hideSoftInput()
                submitEnrollForm()
            }
        })
        // Button shown in both edit modes. In base-info mode it is disabled when editCount is 0 or
        // less.
        tv_submit_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //表单检查后提交编辑内容
                hideSoftInput()
                submitEditForm()
            }
        })
        // Retries the field-list request after getFieldListFailure has shown the failure state.
        // getFieldListSuccess and getFieldListFailure switch msv out of loading again.
        layout_failure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                msv.state = MultiStateLayout.STATE_LOADING
                presenter.getFieldList()
            }
        })
    }

    /**
     * Every mode adds all four sections and hides the unused ones with GONE instead of leaving
     * them out, so the synthetic view properties used by the bind and validate methods find their
     * views. Each bind call directly follows the addView of its section, because the listeners are
     * set on views from that section. Base info always comes first; the order of the organization
     * and operator sections differs between modes.
     */
    private fun inflateInfoLayouts() {
        layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_type_selection_base_info, null))
        bindBaseInfoListeners()
        if (editFlag == EDIT_FLAG_BASE_INFO) {
            //修改基础信息
            setTitle(R.string.self_media_enroll_info_modify)
            layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_type_selection_organization_info, null))
            bindOrganizationListeners()
            layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_type_selection_operator_info, null))
            bindOperatorListeners()
            layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_agreement, null))
            layout_type_select_top.visibility = View.GONE
            layout_organization_info.visibility = View.GONE
            layout_operator_info.visibility = View.GONE
            layout_agreement.visibility = View.GONE
            // With remaining edits the tip shows the count and submit stays enabled; at 0 or below
            // the tip is built with 0 and submit is disabled.
            if (editCount > 0) {
                //剩余修改次数
                val tipText = getString(R.string.self_media_edit_base_info_1, editCount).buildCountTip(context)
                tv_tips_base_info.text = tipText
                tv_submit_edit.isEnabled = true
            } else {
                //修改已次数用完
                val tipText = getString(R.string.self_media_edit_base_info_0, 0).buildCountTip(context)
                tv_tips_base_info.text = tipText;
                tv_submit_edit.isEnabled = false
            }
            tv_tips_base_info.visibility = View.VISIBLE
            layout_tips_field.visibility = View.GONE
            rl_field_select.visibility = View.GONE
            rl_other_platform.visibility = View.GONE
            et_other_platform_link.visibility = View.GONE
            tv_tips_other_platform.visibility = View.GONE
            tv_submit_edit.visibility = View.VISIBLE
            tv_submit_edit.text = getString(R.string.self_media_enroll_confirm)
            //数据填充
            et_name.setText(arguments?.getString(EDIT_BASE_NAME)?:"")
            et_summary.setText(arguments?.getString(EDIT_BASE_SUMMARY)?:"")
            sdv_photo.setImageURI(arguments?.getString(EDIT_BASE_PHOTO)?:"")
        } else if (editFlag == EDIT_FLAG_OTHER_INFO) {
            //修改其他信息
            setTitle(R.string.self_media_enroll_info_modify)
            layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_type_selection_operator_info, null))
            bindOperatorListeners()
            layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_type_selection_organization_info, null))
            bindOrganizationListeners()
            layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_agreement, null))
            layout_type_select_top.visibility = View.GONE
            layout_base_info.visibility = View.GONE
            layout_agreement.visibility = View.GONE
            tv_submit_edit.visibility = View.VISIBLE
            tv_submit_edit.text = getString(R.string.text_submit)
            tv_tips_base_info.visibility = View.GONE
            // The organization section is shown only for enterprise accounts, matching the
            // isEnterprise-only organization checks in both submit methods.
            if (isEnterprise) {
                //企业账号
                layout_organization_info.visibility = View.VISIBLE
            } else {
                layout_organization_info.visibility = View.GONE
            }
        } else {
            //自媒体入驻表单填写
            setTitle(R.string.self_media_enroll_info_input)
            layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_type_selection_organization_info, null))
            bindOrganizationListeners()
            layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_type_selection_operator_info, null))
            bindOperatorListeners()
            layout_info_input_include.addView(LayoutInflater.from(context).inflate(R.layout.self_media_layout_enroll_agreement, null))
            tv_submit.visibility = View.VISIBLE
            tv_tips_base_info.visibility = View.GONE
            if (isEnterprise) {
                //企业账号
                layout_organization_info.visibility = View.VISIBLE
            } else {
                layout_organization_info.visibility = View.GONE
            }
        }
    }

    /**
     * Wraps the tip text and colors the single character from index 30 up to 31 (exclusive). With
     * no context the text is returned uncolored.
     */
    private fun String.buildCountTip(context: Context?): SpannableString {
        val spannableString = SpannableString(this)
        if (context != null) {
            spannableString.setSpan(ForegroundColorSpan(context.resources.getColor(R.color.self_media_color_edit_count)), 30, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * Strings starting with "http" are parsed as remote URIs; any other string is treated as a
     * local file path. autoRotate makes the pipeline apply the image's EXIF orientation.
     */
    private fun loadPhoto(path: String) {
        val url: Uri
        if (path.startsWith("http")) {
            url = Uri.parse(path)
        } else {
            url = UriUtil.getUriForFile(File(path))
        }
        val request = ImageRequestBuilder.newBuilderWithSource(url)
                .setRotationOptions(RotationOptions.autoRotate())
                .build()
        val controller = Fresco.newDraweeControllerBuilder().setControllerListener(object : BaseControllerListener<ImageInfo?>() {
            // If the image cannot load, the avatar is treated as missing: the URL is cleared so
            // checkPhoto fails, and the label goes back to the upload prompt.
            override fun onFailure(id: String?, throwable: Throwable?) {
                presenter.mPhotoUrl = ""
                edit_photo.text = getString(R.string.self_media_enroll_photo_upload)
            }
        }).setImageRequest(request).build()
        sdv_photo.controller = controller
    }

    /**
     * Binds the base-info section and seeds it from the login account. All error tips start
     * hidden; they are shown by the validators and checks.
     */
    private fun bindBaseInfoListeners() {
        et_name.onFocusChangeListener = this
        et_name.setText(userName)
        error_tips_name.visibility = View.GONE
        error_tips_name.setOnClickListener {
            // A name message containing the mail string is shown in a dialog; every other name
            // message goes to a snackbar.
            if (mErrorTipsName.contains(getString(R.string.self_media_enroll_mail))) {
                AlertDialog.Builder(context)
                        .setMessage(mErrorTipsName)
                        .setPositiveButton("知道了", null).show()
            } else {
                showSnackBar(cl, mErrorTipsName)
            }
            hideSoftInput()
        }
        error_tips_summary.visibility = View.GONE
        error_tips_summary.setOnClickListener {
            showSnackBar(cl, mErrorTipsSummar)
            hideSoftInput()
        }
        et_summary.onFocusChangeListener = this
        // The word counter follows the summary field's text.
        tv_word_number.register(et_summary)
        error_tips_photo.visibility = View.GONE
        error_tips_photo.setOnClickListener() {
            showSnackBar(cl, mErrorTipsPhoto)
            hideSoftInput()
        }
        // With no login icon the avatar counts as missing until an upload succeeds. Otherwise the
        // icon URL already counts as a valid avatar for checkPhoto.
        if (userIcon.isNullOrEmpty()) {
            presenter.mPhotoUrl = ""
            sdv_photo.setImageURI("")
            edit_photo.text = getString(R.string.self_media_enroll_photo_upload)
        } else {
            presenter.mPhotoUrl = userIcon
            loadPhoto(userIcon)
            edit_photo.text = getString(R.string.self_media_enroll_photo_change)
        }
        // mediaType 0 marks the avatar slot. onActivityResult and both upload callbacks branch on
        // this value, so it must be set before the picker opens.
        sdv_photo.setOnClickListener {
            //选择头像
            click(it)
            mediaType = 0
            openSinglePhotoPicker()
            error_tips_photo.visibility = View.GONE
        }
        error_tips_field_select.visibility = View.GONE
        error_tips_field_select.setOnClickListener {
            showSnackBar(cl, mErrorTipsField)
            hideSoftInput()
        }
        // The adapter is attached on every tap, then refilled with fieldData and the last picked
        // index before the popup is shown.
        rl_field_select.setOnClickListener {
            hideSoftInput()
            //设置adapter
            rv_field_select.adapter = fieldListAdapter
            if (fieldData != null) {
                fieldListAdapter.initData(fieldData!!, fieldIndex)
                fieldListAdapter.notifyDataSetChanged()
                smpv_field_select.show()
            }
        }
        // Closes the popup without changing the selection.
        btn_cancel_field_select.setOnClickListener { smpv_field_select.dismiss() }
    }

    /**
     * Binds the operator section: the field error tips, the location rows, the verification-code
     * button and the three hold-photo slots.
     */
    private fun bindOperatorListeners() {
        et_operator_name.onFocusChangeListener = this
        error_tips_operator_name.visibility = View.GONE
        error_tips_operator_name.setOnClickListener {
            showSnackBar(cl, mErrorTipsOperatorName)
            hideSoftInput()
        }
        et_operator_card.onFocusChangeListener = this
        error_tips_operator_card.visibility = View.GONE
        error_tips_operator_card.setOnClickListener {
            showSnackBar(cl, mErrorTipsOperatorCard)
            hideSoftInput()
        }
        error_tips_location_select.visibility = View.GONE
        error_tips_location_select.setOnClickListener {
            showSnackBar(cl, mErrorTipsOperatorLocation)
            hideSoftInput()
        }
        // Both rows open the same province selector. The chosen city comes back through
        // onReceiveCity, not through a result callback.
        rl_location_select_province.setOnClickListener {
            openProvinceSelector()
        }
        rl_location_select_city.setOnClickListener {
            openProvinceSelector()
        }
        et_operator_phone.onFocusChangeListener = this
        error_tips_operator_phone.visibility = View.GONE
        error_tips_operator_phone.setOnClickListener {
            showSnackBar(cl, mErrorTipsOperatorPhone)
            hideSoftInput()
        }
        // Prefills the phone field from the logged-in account.
        et_operator_phone.setText(LoginUtil.getInstance().loginEntity.telephone)
        et_operator_verification_code.onFocusChangeListener = this
        error_tips_verification_code.visibility = View.GONE
        error_tips_verification_code.setOnClickListener {
            showSnackBar(cl, mErrorTipsOperatorVerifyCode)
            hideSoftInput()
        }
        // Requests a code only when the phone field is not empty. The countdown is not started
        // here: getVerifyCodeSuccess disables the button and starts it, and onFinish re-enables
        // the button. Each tap sets a new listener, replacing the one set before.
        tv_operator_verification_code.setOnClickListener {
            if (et_operator_phone.text.toString().isNotEmpty()) {
                presenter.getVerifyCode(et_operator_phone.text.toString())
                et_operator_verification_code.setText("")
                onShowProgress(getString(R.string.self_media_enroll_loading_code))
                tv_operator_verification_code.setListener(object : CountDownButton.PumpListener {
                    // Label shown while counting down; the remaining seconds are passed in as a
                    // string.
                    override fun onTick(secondsUntilFinished: Int): String {
                        return resources.getString(R.string.self_media_enroll_retry_after_seconds_mask_code, secondsUntilFinished.toString())
                    }

                    override fun onStart() {
                    }

                    override fun onFinish(): String {
                        //验证码发送结束提示
                        tv_operator_verification_code.isEnabled = true
                        return resources.getString(R.string.self_media_enroll_login_get_code_again_code)
                    }

                })
            } else {
                showSnackBar(cl, getString(R.string.self_media_enroll_null_error_phone))
            }
        }
        // Countdown length and tick interval, in seconds, used when pump() is called.
        tv_operator_verification_code.pumpSeconds = 60
        tv_operator_verification_code.pumpIntervalSeconds = 1
        et_operator_mail.onFocusChangeListener = this
        error_tips_operator_mail.visibility = View.GONE
        error_tips_operator_mail.setOnClickListener {
            showSnackBar(cl, mErrorTipsOperatorMail)
            hideSoftInput()
        }
        //证件分类选择
        rl_operator_card_select.setOnClickListener {
            // Opens the card-type popup with cardTypeIndex preselected (0 until a type is picked).
            // It stays closed if cardTypeData failed to load.
            hideSoftInput()
            //设置adapter
            rv_card_select.adapter = cardTypeAdapter
            if (cardTypeData != null) {
                cardTypeAdapter.initData(cardTypeData!!, cardTypeIndex)
                smpv_card_select.show()
            }
        }
        btn_cancel_card_select.setOnClickListener { smpv_card_select.dismiss() }
        //手持证件点击
        error_tips_hold_photo.visibility = View.GONE
        error_tips_hold_photo.setOnClickListener {
            showSnackBar(cl, mErrorTipsOperatorHoldPhoto)
            hideSoftInput()
        }
        // Hold-photo slots use mediaType 1 (up), 2 (down) and 3 (single). All three use the picker
        // that allows GIFs and turns cropping off, so onActivityResult uploads the file directly.
        ll_hold_photo_up.setOnClickListener {
            click(it)
            mediaType = 1
            openPhotoPickerWithGif()
        }
        ll_hold_photo_down.setOnClickListener {
            click(it)
            mediaType = 2
            openPhotoPickerWithGif()
        }
        sdv_hold_photo_single.setOnClickListener {
            //手持证件照单图
            click(it)
            mediaType = 3
            openPhotoPickerWithGif()
        }
    }

    /**
     * Binds the organization section: name and code focus validation, the license image error tip
     * and the image slot.
     */
    private fun bindOrganizationListeners() {
        et_organization_name.onFocusChangeListener = this
        error_tips_organization_name.visibility = View.GONE
        error_tips_organization_name.setOnClickListener {
            showSnackBar(cl, mErrorTipsOrganizationName)
            hideSoftInput()
        }
        et_organization_code.onFocusChangeListener = this
        error_tips_organization_code.visibility = View.GONE
        error_tips_organization_code.setOnClickListener {
            showSnackBar(cl, mErrorTipsOrganizationCode)
            hideSoftInput()
        }
        error_tips_organization_code_card.visibility = View.GONE
        error_tips_organization_code_card.setOnClickListener {
            showSnackBar(cl, mErrorTipsOrganizationCodeCard)
            hideSoftInput()
        }
        // mediaType 4 routes the picked image to presenter.mOrganizationImg through the upload
        // callbacks.
        fl_hold_organization_card.setOnClickListener {
            //营业执照
            click(it)
            mediaType = 4
            openPhotoPickerWithGif()
        }
    }

    /**
     * Gaining focus clears the field's error. The summary's frame is rl_summary rather than the
     * edit text, so both are reset. Losing focus validates the field.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (view != null) {
            if (hasFocus) {
                if (view == et_summary) {
                    setFieldError(rl_summary, false) //错误提示消失，边框变色
                }
                setFieldError(view, false) //错误提示消失，边框变色
            } else {
                flattenChildViews(view)
            }
        }
    }

    /**
     * The field list is requested when the fragment lazily initializes; layout_failure repeats the
     * same call.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.getFieldList()
    }

    /**
     * Sends a view to its validator by identity. A view not listed here is ignored, and a blur
     * validation can also set mFirstErrorView, which is only reset by the next submit.
     */
    private fun flattenChildViews(view: View) {
        if (view == et_name) {
            validateName(view)
        } else if (view == et_summary) {
            validateSummary(view)
        } else if (view == tv_field_select) {
            validateFieldSelect(view)
        } else if (view == et_operator_name) {
            validateOperatorName(view)
        } else if (view == et_operator_card) {
            validateOperatorCard(view)
        } else if (view == tv_location_select_province || view == tv_location_select_city) {
            validateLocation(view)
        } else if (view == et_operator_phone) {
            validatePhone(view)
        } else if (view == et_operator_mail) {
            validateMail(view)
        } else if (view == et_operator_verification_code) {
            validateVerifyCode(view)
        } else if (view == et_organization_name) {
            validateOrganizationName(view)
        } else if (view == et_organization_code) {
            validateOrganizationCode(view)
        }
    }

    /**
     * Shows or hides the error tip that belongs to the view and swaps its frame drawable. Both
     * location rows share one tip, and a view with no matching branch only gets its background
     * changed.
     */
    private fun setFieldError(view: View, flag: Boolean) {
        //tip开关
        if (view == et_name) {
            if (flag) error_tips_name.visibility = View.VISIBLE else error_tips_name.visibility = View.GONE
        } else if (view == rl_summary) {
            if (flag) error_tips_summary.visibility = View.VISIBLE else error_tips_summary.visibility = View.GONE
        } else if (view == rl_field_select) {
            if (flag) error_tips_field_select.visibility = View.VISIBLE else error_tips_field_select.visibility = View.GONE
        } else if (view == et_operator_name) {
            if (flag) error_tips_operator_name.visibility = View.VISIBLE else error_tips_operator_name.visibility = View.GONE
        } else if (view == et_operator_card) {
            if (flag) error_tips_operator_card.visibility = View.VISIBLE else error_tips_operator_card.visibility = View.GONE
        } else if (view == et_operator_phone) {
            if (flag) error_tips_operator_phone.visibility = View.VISIBLE else error_tips_operator_phone.visibility = View.GONE
        } else if (view == et_operator_verification_code) {
            if (flag) error_tips_verification_code.visibility = View.VISIBLE else error_tips_verification_code.visibility = View.GONE
        } else if (view == rl_location_select_province || view == rl_location_select_city) {
            if (flag) error_tips_location_select.visibility = View.VISIBLE else error_tips_location_select.visibility = View.GONE
        } else if (view == et_operator_mail) {
            if (flag) error_tips_operator_mail.visibility = View.VISIBLE else error_tips_operator_mail.visibility = View.GONE
        } else if (view == et_organization_name) {
            if (flag) error_tips_organization_name.visibility = View.VISIBLE else error_tips_organization_name.visibility = View.GONE
        } else if (view == et_organization_code) {
            if (flag) error_tips_organization_code.visibility = View.VISIBLE else error_tips_organization_code.visibility = View.GONE
        }
        if (flag) {
            view.setBackgroundResource(R.drawable.self_media_drawable_gray_edit_illegal_frame_corner)
        } else {
            view.setBackgroundResource(R.drawable.self_media_drawable_gray_edit_frame_corner)
        }
    }

    /**
     * The member type is 1, or 2 for enterprise. Base-info mode checks only the avatar, summary
     * and name and sends part 1. Other-info mode sends part 2 with mPhotoUrl cleared, and runs the
     * same operator and organization checks as submitEnrollForm.
     */
    private fun submitEditForm() {
        mFirstErrorView = null
        presenter.mType = 1 //普通会员
        if (isEnterprise) {
            //企业会员
            presenter.mType = 2
        }
        if (editFlag == EDIT_FLAG_BASE_INFO) {
            checkPhoto() //检查头像
            validateSummary(et_summary)
            validateName(et_name)
            presenter.mPart = 1
        } else if (editFlag == EDIT_FLAG_OTHER_INFO) {
            presenter.mPart = 2
            presenter.mPhotoUrl = ""
            if (isEnterprise) {
                checkOrganizationImg()
                validateOrganizationCode(et_organization_code)
                validateOrganizationName(et_organization_name)
            }
            validateMail(et_operator_mail)
            validateVerifyCode(et_operator_verification_code)
            validatePhone(et_operator_phone)
            validateLocation(tv_location_select_city)
            validateLocation(tv_location_select_province)
            // The card-type label decides which photo check runs: the ID-card label needs both up
            // and down photos; any other label, including the placeholder, needs the single photo.
            if (tv_operator_card_select.text == getString(R.string.self_media_enroll_auth_card)) {
                checkHoldPhotoUp()
                checkHoldPhotoDown()
            } else {
                checkHoldPhotoSingle()
            }
            validateOperatorCard(et_operator_card)
            flattenChildViews(rl_operator_card_select)
            validateOperatorName(et_operator_name)
        }
        if (mFirstErrorView != null) {
            handleFirstError(mFirstErrorView)
        } else {
            // The edit limit is checked only after every field passes, so field errors show even
            // when no edits remain.
            if (editFlag == EDIT_FLAG_BASE_INFO && !canEdit) {
                showSnackBar(cl, getString(R.string.self_media_enroll_edit_limit))
            } else {
                // msv stays in loading until a presenter callback such as onEnrollSuccess or
                // onRefreshFailure switches it back to content.
                presenter.submitEnrollEdit()
                msv.state = MultiStateLayout.STATE_LOADING
                if (editFlag == EDIT_FLAG_BASE_INFO) {
                    trackAppClick("basicsSubmit")
                } else if (editFlag == EDIT_FLAG_OTHER_INFO) {
                    trackAppClick("operateSubmit")
                }
            }
        }
    }

    /**
     * Every check runs even after one fails, so all error tips appear at once. The order goes from
     * the bottom of the form up to the name, so mFirstErrorView ends on the topmost error. For
     * example, an empty mail and a three-character name both show tips, and mFirstErrorView is
     * left at layout_tips_name.
     */
    private fun submitEnrollForm() {
        mFirstErrorView = null
        presenter.mType = 1 //普通会员
        if (isEnterprise) {
            //企业会员
            presenter.mType = 2
            checkOrganizationImg()
            validateOrganizationCode(et_organization_code)
            validateOrganizationName(et_organization_name)
        }
        validateMail(et_operator_mail)
        validateVerifyCode(et_operator_verification_code)
        validatePhone(et_operator_phone)
        validateLocation(tv_location_select_city)
        validateLocation(tv_location_select_province)
        if (tv_operator_card_select.text == getString(R.string.self_media_enroll_auth_card)) {
            checkHoldPhotoUp()
            checkHoldPhotoDown()
        } else {
            checkHoldPhotoSingle()
        }
        validateOperatorCard(et_operator_card)
        flattenChildViews(rl_operator_card_select)
        validateOperatorName(et_operator_name)
        // The other-platform link is passed on as typed, with no validation.
        presenter.mOtherLink = et_other_platform_link.text.toString()//该项直接读取
        validateFieldSelect(tv_field_select)
        checkPhoto() //检查头像
        validateSummary(et_summary)
        validateName(et_name)
        // Submission needs both no field errors and the agreement box checked. An unchecked box
        // adds a snackbar to any field errors.
        if (mFirstErrorView == null && cb_agreement.isChecked) {
            //表单项检查通过并且协议打勾后提交表单
            presenter.submitEnroll()
            msv.state = MultiStateLayout.STATE_LOADING
            trackAppClick("settledInSubmit")
        } else {
            //表单错误更新
            handleFirstError(mFirstErrorView)
            if (!cb_agreement.isChecked) {
                showSnackBar(cl, getString(R.string.self_media_enroll_tips_agreement))
            }
        }
    }

    /**
     * Flags the avatar as missing only while presenter.mPhotoUrl is empty. None of the check*
     * methods hide a tip; the picker and crop paths do that.
     */
    private fun checkPhoto() {
        if (presenter.mPhotoUrl.isEmpty()) {
            error_tips_photo.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_photo
            mErrorTipsPhoto = getString(R.string.self_media_enroll_null_error_photo)
        }
    }

    /**
     * The up and down checks share one tip and one message, so either missing photo shows the same
     * hold-photo error.
     */
    private fun checkHoldPhotoUp() {
        if (presenter.mHoldPhotoUp.isEmpty()) {
            error_tips_hold_photo.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_hold_photo
            mErrorTipsOperatorHoldPhoto = getString(R.string.self_media_enroll_null_error_hold_photo)
        }
    }

    private fun checkHoldPhotoDown() {
        if (presenter.mHoldPhotoDown.isEmpty()) {
            error_tips_hold_photo.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_hold_photo
            mErrorTipsOperatorHoldPhoto = getString(R.string.self_media_enroll_null_error_hold_photo)
        }
    }

    /**
     * Checks mHoldPhotoUp because a single-slot upload writes the same URL into both up and down.
     */
    private fun checkHoldPhotoSingle() {
        if (presenter.mHoldPhotoUp.isEmpty()) {
            error_tips_hold_photo.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_hold_photo
            mErrorTipsOperatorHoldPhoto = getString(R.string.self_media_enroll_null_error_hold_photo)
        }
    }

    /**
     * Required only for enterprise accounts, where both submit methods call it.
     */
    private fun checkOrganizationImg() {
        if (presenter.mOrganizationImg.isEmpty()) {
            error_tips_organization_code_card.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_organization_card
            mErrorTipsOrganizationCodeCard = getString(R.string.self_media_enroll_null_error_organization_img)
        }
    }

    /**
     * Uses the trimmed text and accepts a countCharWidth width from 4 to 15 inclusive. For
     * example, two CJK characters give width 4 and pass, while "abc" gives 3 and fails as too
     * short. Only a passing name is written to presenter.mName.
     */
    private fun validateName(view: View) {
        mErrorTipsName = ""
        val text = et_name.text.trim().toString()
        if (text.isEmpty()) {
            mErrorTipsName = "爱咖号名称不能为空"
        } else {
            val length = countCharWidth(text)
            if (length < 4) {
                mErrorTipsName = "爱咖号名称过短"
            } else {
                if (length > 15) mErrorTipsName = "爱咖号名称过长"
            }
        }
        if (mErrorTipsName.isNotEmpty()) {
            setFieldError(view, true)
            error_tips_name.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_name
        } else {
            setFieldError(view, false)
            presenter.mName = text
        }
    }

    /**
     * Unlike the name, the text is not trimmed, so spaces count toward the width. Accepted widths
     * are 5 to 60 inclusive, and the error frame goes on rl_summary.
     */
    private fun validateSummary(view: View) {
        mErrorTipsSummar = ""
        val text = et_summary.text.toString()
        if (text.isEmpty()) {
            mErrorTipsSummar = "爱咖号简介不能为空"
        } else {
            val length = countCharWidth(text)
            if (length < 5) {
                mErrorTipsSummar = "爱咖号简介过短"
            } else {
                if (length > 60) mErrorTipsSummar = "爱咖号简介过长"
            }
        }
        if (mErrorTipsSummar.isNotEmpty()) {
            setFieldError(rl_summary, true)
            error_tips_summary.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_summary
        } else {
            setFieldError(rl_summary, false)
            presenter.mSummary = text
        }
    }

    /**
     * Checks only the label: empty text or the literal placeholder fails. The selected type itself
     * is stored in presenter.mField by fieldSelectListener.
     */
    private fun validateFieldSelect(view: View) {
        mErrorTipsField = ""
        val text = tv_field_select.text
        if (text.isEmpty()) {
            mErrorTipsField = "请选择领域分类"
        } else if (tv_field_select.text == "请选择分类") {
            mErrorTipsField = "请选择领域分类"
        }
        if (mErrorTipsField.isNotEmpty()) {
            setFieldError(rl_field_select, true)
            error_tips_field_select.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_field
        } else {
            setFieldError(rl_field_select, false)
        }
    }

    /**
     * The trimmed name must be 2 to 15 wide, where each CJK character counts 2.
     */
    private fun validateOperatorName(view: View) {
        mErrorTipsOperatorName = ""
        val text = et_operator_name.text.trim().toString()
        if (text.isEmpty()) {
            mErrorTipsOperatorName = "运营者姓名不能为空"
        } else {
            val length = countCharWidth(text)
            if (length < 2) {
                mErrorTipsOperatorName = "运营者姓名过短"
            } else {
                if (length > 15) mErrorTipsOperatorName = "运营者姓名过长"
            }
        }
        if (mErrorTipsOperatorName.isNotEmpty()) {
            setFieldError(view, true)
            error_tips_operator_name.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_operator_name
        } else {
            setFieldError(view, false)
            presenter.mOperatorName = text
        }
    }

    /**
     * For the ID-card label the number must be exactly 18 wide; for any other type it must be
     * under 18. Messages start with the current type label. For example, 17 ID-card digits fail,
     * while a 9-character passport number passes and is stored in presenter.mOperatorCardId.
     */
    private fun validateOperatorCard(view: View) {
        mErrorTipsOperatorCard = ""
        val cardType = tv_operator_card_select.text.toString()
        val text = et_operator_card.text.trim().toString()
        if (text.isEmpty()) {
            mErrorTipsOperatorCard = cardType + "不能为空"
        } else {
            val length = countCharWidth(text)
            if (cardType == getString(R.string.self_media_enroll_auth_card)) {
                //身份证
                if (length != 18) {
                    mErrorTipsOperatorCard = cardType + "号码格式不正确"
                }
            } else {
                //护照和港澳通行证
                if (length >= 18) {
                    mErrorTipsOperatorCard = cardType + "号码格式不正确"
                }
            }
        }
        if (mErrorTipsOperatorCard.isNotEmpty()) {
            setFieldError(view, true)
            error_tips_operator_card.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_operator_card
        } else {
            setFieldError(view, false)
            presenter.mOperatorCardId = text
        }
    }

    /**
     * Checks only the label of the view passed in; empty text or the choice placeholder fails.
     * Each call resets the shared message, and submit calls it for the city first and the province
     * second, so the province call runs last. On success only the province frame is reset.
     */
    private fun validateLocation(view: View) {
        mErrorTipsOperatorLocation = ""
        if (view == tv_location_select_province) {
            if (tv_location_select_province.text.isEmpty() ||
                    tv_location_select_province.text == getString(R.string.self_media_enroll_choice)) {
                mErrorTipsOperatorLocation = "请选择省 请选择城市"
                setFieldError(rl_location_select_province, true)
            }
        } else if (view == tv_location_select_city) {
            if (tv_location_select_city.text.isEmpty() ||
                    tv_location_select_city.text == getString(R.string.self_media_enroll_choice)) {
                mErrorTipsOperatorLocation = "请选择省 请选择城市"
                setFieldError(rl_location_select_city, true)
            }
        }
        if (mErrorTipsOperatorLocation.isNotEmpty()) {
            error_tips_location_select.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_location
        } else {
            setFieldError(rl_location_select_province, false)
        }
    }

    /**
     * The trimmed phone must be exactly 11 wide. There is no digit check, so 11 letters would
     * pass.
     */
    private fun validatePhone(view: View) {
        mErrorTipsOperatorPhone = ""
        val text = et_operator_phone.text.trim().toString()
        if (text.isEmpty()) {
            mErrorTipsOperatorPhone = getString(R.string.self_media_enroll_null_error_phone)
        } else if (countCharWidth(text) != 11) {
            mErrorTipsOperatorPhone = getString(R.string.self_media_enroll_format_error_phone)
        }
        if (mErrorTipsOperatorPhone.isNotEmpty()) {
            setFieldError(view, true)
            error_tips_operator_phone.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_operator_phone
        } else {
            setFieldError(view, false)
            presenter.mPhoneNumber = text
        }
    }

    /**
     * Only emptiness and a width of 50 or more are rejected; the address format is not checked.
     */
    private fun validateMail(view: View) {
        mErrorTipsOperatorMail = ""
        val text = et_operator_mail.text.trim().toString()
        if (text.isEmpty()) {
            mErrorTipsOperatorMail = getString(R.string.self_media_enroll_null_error_mail)
        } else if (countCharWidth(text) >= 50) {
            mErrorTipsOperatorMail = getString(R.string.self_media_enroll_long_error_mail)
        }
        if (mErrorTipsOperatorMail.isNotEmpty()) {
            setFieldError(view, true)
            error_tips_operator_mail.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_operator_mail
        } else {
            setFieldError(view, false)
            presenter.mEmail = text
        }
    }

    /**
     * Any non-empty trimmed code passes and is stored in presenter.mVerifyCode for the server to
     * check.
     */
    private fun validateVerifyCode(view: View) {
        mErrorTipsOperatorVerifyCode = ""
        val text = et_operator_verification_code.text.trim().toString()
        if (text.isEmpty()) {
            mErrorTipsOperatorVerifyCode = getString(R.string.self_media_enroll_null_error_verify_code)
        }
        if (mErrorTipsOperatorVerifyCode.isNotEmpty()) {
            setFieldError(view, true)
            error_tips_verification_code.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_verify_code
        } else {
            setFieldError(view, false)
            presenter.mVerifyCode = text
        }
    }

    /**
     * Rejects an empty name or one whose width reaches 50.
     */
    private fun validateOrganizationName(view: View) {
        mErrorTipsOrganizationName = ""
        val text = et_organization_name.text.trim().toString()
        if (text.isEmpty()) {
            mErrorTipsOrganizationName = getString(R.string.self_media_enroll_null_error_organization_name)
        } else if (countCharWidth(text) >= 50) {
            mErrorTipsOrganizationName = getString(R.string.self_media_enroll_long_error_organization_name)
        }
        if (mErrorTipsOrganizationName.isNotEmpty()) {
            setFieldError(view, true)
            error_tips_organization_name.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_organization_name
        } else {
            setFieldError(view, false)
            presenter.mOrganizationName = text
        }
    }

    /**
     * Rejects an empty code or one whose width reaches 30.
     */
    private fun validateOrganizationCode(view: View) {
        mErrorTipsOrganizationCode = ""
        val text = et_organization_code.text.trim().toString()
        if (text.isEmpty()) {
            mErrorTipsOrganizationCode = getString(R.string.self_media_enroll_null_error_organization_code)
        } else if (countCharWidth(text) >= 30) {
            mErrorTipsOrganizationCode = getString(R.string.self_media_enroll_long_error_organization_code)
        }
        if (mErrorTipsOrganizationCode.isNotEmpty()) {
            setFieldError(view, true)
            error_tips_organization_code.visibility = View.VISIBLE
            mFirstErrorView = layout_tips_organization_code
        } else {
            setFieldError(view, false)
            presenter.mOrganizationCode = text
        }
    }

    private fun handleFirstError(view: View?): Unit {
    }

    /**
     * Dismisses any current dialog first, so at most one exists. Because it cannot be cancelled,
     * only a callback that calls onDismissProgress closes it.
     */
    fun onShowProgress(message: String) {
        onDismissProgress()
        progressDialog = ProgressDialog(context)
        progressDialog?.apply {
            setMessage(message)
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            show()
        }
    }

    fun onDismissProgress() {
        progressDialog?.apply {
            if (isShowing) dismiss()
        }
        progressDialog = null
    }

    /**
     * Returns msv to content and shows a generic network-error text instead of errorMsg.
     */
    fun onRefreshFailure(errorMsg: String) {
        msv.state = MultiStateLayout.STATE_CONTENT
        showSnackBar(cl, getString(R.string.basicui_text_net_error))
    }

    /**
     * From now on, tapping the field row opens the popup with this data.
     */
    fun getFieldListSuccess(data: List<FieldListInfo>) {
        msv.state = MultiStateLayout.STATE_CONTENT
        fieldData = data
    }

    fun getFieldListFailure(errorMsg: String) {
        msv.state = MultiStateLayout.STATE_FAILURE
    }

    /**
     * The countdown starts only after the code is confirmed sent. The button stays disabled until
     * the countdown's onFinish re-enables it.
     */
    fun getVerifyCodeSuccess() {
        tv_operator_verification_code.isEnabled = false
        tv_operator_verification_code.pump()
        onDismissProgress()
    }

    fun getVerifyCodeFailure(errorMsg: String) {
        onDismissProgress()
        hideSoftInput()
        showSnackBar(cl, errorMsg)
    }

    /**
     * errorCode 1 is treated as accepted: the host activity's result gets STATUS_CODE with the
     * CHECKING status, and the screen closes. Any other code maps each non-empty server message in
     * errArr onto its field tip. The mapping goes from the bottom of the form up to the name, so
     * mFirstErrorView ends on the topmost field.
     */
    fun onEnrollSuccess(data: EnrollResultData) {
        msv.state = MultiStateLayout.STATE_CONTENT
        if (data.errorCode == 1) {
            val intent = Intent()
            intent.putExtra("status", SelfMediaUserCheckStatus.CHECKING.status)//审核中
            activity?.setResult(EnrollStatusFragment.STATUS_CODE, intent)
            finish()
        } else {
            data.errArr?.run {
                //组织机构代码报错
                if (!mechanismCode.isEmpty()) {
                    setFieldError(et_organization_code, true)
                    error_tips_organization_code.visibility = View.VISIBLE
                    mFirstErrorView = layout_tips_organization_code
                    mErrorTipsOrganizationCode = mechanismCode
                }
                //邮箱问题
                if (!operateEmail.isEmpty()) {
                    setFieldError(et_operator_mail, true)
                    error_tips_operator_mail.visibility = View.VISIBLE
                    mFirstErrorView = layout_tips_operator_mail
                    mErrorTipsOperatorMail = operateEmail
                }
                //手机验证码问题
                if (!checkNum.isEmpty()) {
                    setFieldError(et_operator_verification_code, true)
                    error_tips_verification_code.visibility = View.VISIBLE
                    mFirstErrorView = layout_tips_verify_code
                    mErrorTipsOperatorVerifyCode = checkNum
                }
                //手机号码错误
                if (!operateTel.isEmpty()) {
                    setFieldError(et_operator_phone, true)
                    error_tips_operator_phone.visibility = View.VISIBLE
                    mFirstErrorView = layout_tips_operator_phone
                    mErrorTipsOperatorPhone = operateTel
                }
                //证件号码
                if (!paperNum.isEmpty()) {
                    setFieldError(et_operator_card, true)
                    error_tips_operator_card.visibility = View.VISIBLE
                    mFirstErrorView = layout_tips_operator_card
                    mErrorTipsOperatorCard = paperNum
                }
                //姓名
                if (!name.isEmpty()) {
                    setFieldError(et_name, true)
                    error_tips_name.visibility = View.VISIBLE
                    mFirstErrorView = layout_tips_name
                    mErrorTipsName = name
                }
                handleFirstError(mFirstErrorView)
            }
        }
    }

    /**
     * mediaType still names the slot set when the picker was opened. After storing the URL, the
     * checks re-run; a tip stays visible only if a slot is still empty. For example, after an up
     * upload with no down photo, the hold-photo tip remains.
     */
    fun uploadImageSuccess(data: ImageData) {
        onDismissProgress()
        when (mediaType) {
            0 -> {
                presenter.mPhotoUrl = data.url
                checkPhoto()
            }
            1 -> {
                presenter.mHoldPhotoUp = data.url
                checkHoldPhotoUp()
                checkHoldPhotoDown()
            }
            2 -> {
                presenter.mHoldPhotoDown = data.url
                checkHoldPhotoUp()
                checkHoldPhotoDown()
            }
            3 -> {
                presenter.mHoldPhotoUp = data.url
                presenter.mHoldPhotoDown = data.url
                checkHoldPhotoSingle()
            }
            4 -> {
                presenter.mOrganizationImg = data.url
                checkOrganizationImg()
            }
        }
    }

    /**
     * Also called locally with an empty message, for rejected file sizes and when there is no
     * network. It clears the slot's URL and preview, restoring the login icon for the avatar when
     * one exists. The following check then shows the missing-image tip.
     */
    fun uploadImageFailure(message: String) {
        onDismissProgress()
        when (mediaType) {
            0 -> {
                if (userIcon.isNullOrEmpty()) {
                    presenter.mPhotoUrl = ""
                    sdv_photo.setImageURI("")
                    edit_photo.text = getString(R.string.self_media_enroll_photo_upload)
                } else {
                    //上传失败，恢复原来的头像
                    presenter.mPhotoUrl = userIcon
                    loadPhoto(userIcon)
                    edit_photo.text = getString(R.string.self_media_enroll_photo_change)
                }
                checkPhoto()
            }
            1 -> {
                presenter.mHoldPhotoUp = ""
                sdv_hold_photo_up.setImageURI("")
                tv_tips_hold_photo_up.text = getString(R.string.self_media_enroll_upload_up)
                tv_tips_hold_photo_up.setBackgroundColor(getColor(context, R.color.color_blue_normal))
                checkHoldPhotoUp()
                checkHoldPhotoDown()
            }
            2 -> {
                presenter.mHoldPhotoDown = ""
                sdv_hold_photo_down.setImageURI("")
                tv_tips_hold_photo_down.text = getString(R.string.self_media_enroll_upload_down)
                tv_tips_hold_photo_down.setBackgroundColor(getColor(context, R.color.color_blue_normal))
                checkHoldPhotoUp()
                checkHoldPhotoDown()
            }
            3 -> {
                presenter.mHoldPhotoUp = ""
                presenter.mHoldPhotoDown = ""
                sdv_hold_photo_single.setImageURI("")
                iv_hold_photo_single.visibility = View.VISIBLE
                tv_tips_hold_photo_single.visibility = View.GONE
                checkHoldPhotoSingle()
            }
            4 -> {
                presenter.mOrganizationImg = ""
                sdv_organization_card.setImageURI("")
                iv_organization_card.visibility = View.VISIBLE
                tv_tips_organization_card.visibility = View.GONE
                checkOrganizationImg()
            }
        }
    }

    /*
     * 计算文本字符长度，中文算2个字符
     * @return Int
     */
    private fun countCharWidth(text: String): Int {
        // Adds 2 for each character in the CJK range U+4E00 to U+9FA5 and 1 for anything else. For
        // example, "ab中" gives 1+1+2 = 4. Because the loop steps through UTF-16 units, a character
        // stored as a surrogate pair counts 2.
        var length = 0
        var i = 0
        while (i < text.length) {
            val temp = text.substring(i, i + 1)
            length += if (temp.matches(Pattern.compile("[\\u4e00-\\u9fa5]").toRegex())) 2 else 1
            ++i
        }
        return length
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home button closes the screen.
        if (item?.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Handles two sources: the media picker, identified by MediaBox.checkMediaBox, and UCrop. From
     * the picker only the first item is used, and mediaType decides its slot. The avatar goes on
     * to the crop screen; every other slot is previewed and uploaded directly.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && MediaBox.checkMediaBox(requestCode) && MediaBox.isConfirmed(data.extras)) {
            val medias = MediaBox.getData(data.extras!!)
            if (medias != null && medias.size > 0) {
                if (mediaType == 0) {
                    // The avatar must be under 5 MB and is cropped to a 1:1 aspect. A file that is
                    // too large or missing restores the previous avatar and reports the pick as
                    // failed.
                    if (isFileSizeValid(File(medias[0].path), 5)) {
                        UCropUtil.startUCropForCropAndRotate(this, Uri.fromFile(File(medias[0].path)), UCrop.REQUEST_CROP, 1.0f, 1.0f)
                    } else {
                        if (userIcon.isNullOrEmpty()) {
                            presenter.mPhotoUrl = ""
                            sdv_photo.setImageURI("")
                            edit_photo.text = getString(R.string.self_media_enroll_photo_upload)
                        } else {
                            //上传失败，恢复原来的头像
                            loadPhoto(userIcon)
                            presenter.mPhotoUrl = userIcon
                            edit_photo.text = getString(R.string.self_media_enroll_photo_change)
                        }
                        showSnackBar(cl, getString(R.string.self_media_enroll_pic_illegal))
                        uploadImageFailure("")
                    }
                } else if (mediaType == 1) {
                    // Hides the tip and clears the old URL before uploading, so the slot stays
                    // empty unless the new upload succeeds.
                    error_tips_hold_photo.visibility = View.GONE
                    presenter.mHoldPhotoUp = ""
                    val file = File(medias[0].path)
                    if (isFileSizeValid(file, 20)) {
                        // The local file is previewed at once; uploadImageSuccess or
                        // uploadImageFailure then decides whether the slot keeps a URL.
                        sdv_hold_photo_up.setImageURI(UriUtil.parseUriOrNull("file://" + medias[0].path))
                        tv_tips_hold_photo_up.text = getString(R.string.self_media_enroll_upload_retry)
                        tv_tips_hold_photo_up.setBackgroundColor(getColor(context, R.color.color_black_60))
                        // With no network, upload is skipped and the pick is immediately treated
                        // as a failure.
                        if (NetworkUtils.isConnected()) {
                            presenter.uploadImg(file, 1)
                            onShowProgress(getString(R.string.self_media_enroll_uploading))
                        } else {
                            showSnackBar(cl, getString(R.string.self_media_enroll_pic_upload_fail))
                            uploadImageFailure("")
                        }
                    } else {
                        sdv_hold_photo_up.setImageURI("")
                        tv_tips_hold_photo_up.text = getString(R.string.self_media_enroll_upload_up)
                        tv_tips_hold_photo_up.setBackgroundColor(getColor(context, R.color.color_blue_normal))
                        showSnackBar(cl, getString(R.string.self_media_enroll_pic_illegal))
                        uploadImageFailure("")
                    }
                } else if (mediaType == 2) {
                    error_tips_hold_photo.visibility = View.GONE
                    presenter.mHoldPhotoDown = ""
                    val file = File(medias[0].path)
                    if (isFileSizeValid(file, 20)) {
                        sdv_hold_photo_down.setImageURI(UriUtil.parseUriOrNull("file://" + medias[0].path))
                        tv_tips_hold_photo_down.text = getString(R.string.self_media_enroll_upload_retry)
                        tv_tips_hold_photo_down.setBackgroundColor(getColor(context, R.color.color_black_60))
                        if (NetworkUtils.isConnected()) {
                            presenter.uploadImg(file, 1)
                            onShowProgress(getString(R.string.self_media_enroll_uploading))
                        } else {
                            showSnackBar(cl, getString(R.string.self_media_enroll_pic_upload_fail))
                            uploadImageFailure("")
                        }
                    } else {
                        sdv_hold_photo_down.setImageURI("")
                        tv_tips_hold_photo_down.text = getString(R.string.self_media_enroll_upload_down)
                        tv_tips_hold_photo_down.setBackgroundColor(getColor(context, R.color.color_blue_normal))
                        showSnackBar(cl, getString(R.string.self_media_enroll_pic_illegal))
                        uploadImageFailure("")
                    }
                } else if (mediaType == 3) {
                    // The single slot clears both URLs, since a successful upload writes the same
                    // URL into both.
                    presenter.mHoldPhotoUp = ""
                    presenter.mHoldPhotoDown = ""
                    error_tips_hold_photo.visibility = View.GONE
                    val file = File(medias[0].path)
                    if (isFileSizeValid(file, 20)) {
                        sdv_hold_photo_single.setImageURI(UriUtil.parseUriOrNull("file://" + medias[0].path))
                        tv_tips_hold_photo_single.visibility = View.VISIBLE
                        iv_hold_photo_single.visibility = View.GONE
                        if (NetworkUtils.isConnected()) {
                            presenter.uploadImg(file, 1)
                            onShowProgress(getString(R.string.self_media_enroll_uploading))
                        } else {
                            showSnackBar(cl, getString(R.string.self_media_enroll_pic_upload_fail))
                            uploadImageFailure("")
                        }
                    } else {
                        sdv_hold_photo_single.setImageURI("")
                        tv_tips_hold_photo_single.visibility = View.GONE
                        iv_hold_photo_single.visibility = View.VISIBLE
                        showSnackBar(cl, getString(R.string.self_media_enroll_pic_illegal))
                        uploadImageFailure("")
                    }
                } else if (mediaType == 4) {
                    // The organization license follows the same 20 MB limit and the same
                    // preview-then-upload path as the hold photos.
                    presenter.mOrganizationImg = ""
                    error_tips_organization_code_card.visibility = View.GONE
                    val file = File(medias[0].path)
                    if (isFileSizeValid(file, 20)) {
                        sdv_organization_card.setImageURI(UriUtil.parseUriOrNull("file://" + medias[0].path))
                        iv_organization_card.visibility = View.GONE
                        tv_tips_organization_card.visibility = View.VISIBLE
                        if (NetworkUtils.isConnected()) {
                            presenter.uploadImg(file, 1)
                            onShowProgress(getString(R.string.self_media_enroll_uploading))
                        } else {
                            showSnackBar(cl, getString(R.string.self_media_enroll_pic_upload_fail))
                            uploadImageFailure("")
                        }
                    } else {
                        sdv_organization_card.setImageURI("")
                        iv_organization_card.visibility = View.VISIBLE
                        tv_tips_organization_card.visibility = View.GONE
                        showSnackBar(cl, getString(R.string.self_media_enroll_pic_illegal))
                        uploadImageFailure("")
                    }
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            /////////////////////////// UCrop 裁剪图片完成 ///////////////////////////
            if (resultCode == Activity.RESULT_OK) {
                // presenter.mPhotoUrl stays empty until uploadImageSuccess fills it. The avatar
                // upload passes 2 to uploadImg, while every other slot passes 1.
                val resultUri = UCrop.getOutput(data)
                presenter.mPhotoUrl = ""
                val file = File(resultUri?.path)
                sdv_photo.setImageURI(resultUri)
                error_tips_photo.visibility = View.GONE
                edit_photo.text = getString(R.string.self_media_enroll_photo_change)
                if (NetworkUtils.isConnected()) {
                    presenter.uploadImg(file, 2)
                    onShowProgress(getString(R.string.self_media_enroll_uploading))
                } else {
                    showSnackBar(cl, getString(R.string.self_media_enroll_pic_upload_fail))
                    uploadImageFailure("")
                }

            } else if (resultCode == UCrop.RESULT_ERROR) {
                val cropError = UCrop.getError(data)
                // Shows the crop error's message, or its string form when the message is null.
                if (cropError != null) showSnackBar(cl, cropError.message ?: cropError.toString())
            } else if (resultCode == UCROP_RESULT_CANCEL) {
                // A cancelled crop reopens the avatar picker.
                openSinglePhotoPicker()
            }
        }
    }

    /**
     * A missing file gives 0, which isFileSizeValid rejects.
     */
    private fun fileLength(file: File): Long {
        return if (file.exists()) file.length() else 0L
    }

    /**
     * Accepts a length greater than 0 and strictly below maxMb MiB. For 5 that limit is 5,242,880
     * bytes, so a file of exactly that size fails; for 20 it is 20,971,520, which still fits in an
     * Int.
     */
    private fun isFileSizeValid(file: File, maxMb: Int): Boolean {
        val length = fileLength(file)
        return length > 0L && length < maxMb * 1024 * 1024
    }

    /**
     * Back first closes an open popup, and only leaves the screen when neither popup is showing.
     */
    override fun onBackPressedSupport(): Boolean {
        if (smpv_field_select.isShowing) {
            smpv_field_select.dismiss()
            return true
        } else if (smpv_card_select.isShowing) {
            smpv_card_select.dismiss()
            return true
        }
        return super.onBackPressedSupport()
    }

    private fun openSinglePhotoPicker() {
        // Avatar picker: a single image with the camera allowed and GIFs not enabled. Cropping is
        // done separately by UCrop in onActivityResult.
        MediaBox.create().single().mediaType(0).camera(true).startMediaBox(this, object : MediaBox.MediaBoxPermissionCallBack {
            override fun onPermissionDeny(message: String) {
                showSnackBar(cl, message)
            }
        })
    }

    private fun openPhotoPickerWithGif() {
        // Picker for hold photos and the license: allows GIFs and the camera, with cropping off,
        // so the picked file is uploaded as is.
        MediaBox.create().mediaType(0).single().gif(true).camera(true).crop(false).startMediaBox(this, object : MediaBox.MediaBoxPermissionCallBack {
            override fun onPermissionDeny(message: String) {
                showSnackBar(cl, message)
            }
        })
    }

    /**
     * Returns all three hold-photo previews and labels to their empty state. The URLs are cleared
     * separately by the card-type listener.
     */
    private fun resetHoldPhotos() {
        sdv_hold_photo_single.setImageURI("")
        sdv_hold_photo_up.setImageURI("")
        sdv_hold_photo_down.setImageURI("")
        iv_hold_photo_single.visibility = View.VISIBLE
        tv_tips_hold_photo_single.visibility = View.GONE
        tv_tips_hold_photo_up.text = getString(R.string.self_media_enroll_upload_up)
        tv_tips_hold_photo_up.setBackgroundColor(getColor(context, R.color.color_blue_normal))
        tv_tips_hold_photo_down.text = getString(R.string.self_media_enroll_upload_down)
        tv_tips_hold_photo_down.setBackgroundColor(getColor(context, R.color.color_blue_normal))
    }

    private fun openProvinceSelector() {
        // The selection comes back as a CityResult event handled by onReceiveCity.
        GeoProvinceFragment.openAsSlideForCityData(this)
    }

    /**
     * Runs on the main thread because it updates views. It is delivered only while the fragment is
     * registered, between onViewCreated and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCity(result: CityResult) {
        //地区选择
        val city: City = result.result
        // An empty province name, or one equal to the city name, is treated as a municipality:
        // both labels show the city name. Either way the province and city IDs go to the presenter
        // as ints.
        if (city.provinceName.isNullOrEmpty() || city.provinceName == city.name) {
            //直辖市
            tv_location_select_province.text = city.name
            tv_location_select_city.text = city.name
            presenter.mPId = city.provinceId.toInt()
            presenter.mCId = city.cityId.toInt()
        } else {
            //省市
            tv_location_select_province.text = city.provinceName
            tv_location_select_city.text = city.name
            presenter.mPId = city.provinceId.toInt()
            presenter.mCId = city.cityId.toInt()
        }
        // Clears both row frames; since both rows map to the shared location tip in setFieldError,
        // the tip is hidden as well.
        setFieldError(rl_location_select_province, false) //错误提示消失，边框变色
        setFieldError(rl_location_select_city, false) //错误提示消失，边框变色
    }
}
