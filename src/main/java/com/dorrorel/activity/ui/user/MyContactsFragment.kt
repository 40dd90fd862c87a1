/*
 * Lists the phone's contacts, checked against the server, so the user can follow contacts who have
 * accounts and invite the rest. On resume it checks the contacts permission and reads and
 * normalizes mobile numbers from the contacts provider. It joins them with underscores and hands
 * them to the presenter, which answers through getAddressListSuccess or getAddressListFailure.
 * Success splits the data into server entries and still-unmatched local entries for the adapter.
 * Adapter row callbacks drive follow requests, profile navigation and an invite panel whose
 * buttons share through ShareUtil or open an SMS composer.
 */
package com.dorrorel.activity.ui.user

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorrorel.activity.R
import com.dorrorel.activity.ui.base.BaseFragment
import com.dorrorel.activity.ui.user.adapter.MyContactsAdapter
import com.dorrorel.activity.ui.user.interactor.MyContactsInteractor
import com.dorrorel.activity.ui.user.presenter.MyContactsPresenter
import com.dorrorel.activity.util.AppUtil
import com.dorrorel.activity.util.UIUtils
import com.dorrorel.comp.share.ShareActionListener
import com.dorrorel.comp.share.ShareUtil
import com.dorrorel.configuration.sGetApplicationContext
import com.dorrorel.core.utils.LayoutManagerUtil
import com.dorrorel.data.entity.Contacts
import com.dorrorel.data.entity.ContactsAddress
import com.dorrorel.data.entity.ContactsEntity
import com.dorrorel.data.entity.FollowResponse
import com.dorrorel.lib.widgets.layout.MultiStateLayout

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.fragment_my_contacts.*

import nucleus5.factory.RequiresPresenter

/**
 * All of these callbacks arrive here: the presenter's results, adapter row events, and share
 * results from ShareUtil.
 */
@RequiresPresenter(MyContactsPresenter::class)
class MyContactsFragment : BaseFragment<MyContactsPresenter>(), MyContactsInterface, MyContactsInteractor, ShareActionListener {
    // 读取联系人的请求码
    private val readContactsRequestCode = 1
    // 手机号列表中的列号（因为下面有定义查询的字段，即DISPLAY_NAME数组下标0和NUMBER数组下标1）
    private val phoneNumberColumn = 1
    // 联系人头像和联系人ID的列号
    private val photoIdColumn = 2
    /**
     * All four column constants, and displayNameColumn, index contactsProjection (0 name, 1
     * number, 2 photo id, 3 contact id), so reordering that array means updating them together.
     */
    private val contactIdColumn = 3
    // 需要获取通讯录的数据
    private val contactsProjection = arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID, Phone.CONTACT_ID)
    // 通讯录数据的组装 包含姓名 电话 头像
    private val contactsList = ArrayList<ContactsEntity>()
    // 显示联系人名称的列号
    private var displayNameColumn: Int = 0
    // 选中的手机号
    private var targetPhoneNumber = ""
    /**
     * Created in onCreate, before any view exists, so the row listener is registered before rows
     * can be bound.
     */
    private lateinit var mAdapter: MyContactsAdapter

    private var followDialog: AlertDialog? = null
    // 分享的标题
    private val shareTitle = "快来加入示例社区，我在这里等着你"
    // 分享的内容
    private val shareContent = "推荐一个又好玩又实用的App，最新车讯，时尚动态，和精彩论坛故事，快来发现有趣的我。"
    // 分享的链接
    private val shareUrl = "https://app.example/download.htm"
    // 微博分享的文字
    private val shareWeiboText = "推荐一个又好玩又实用的App，最新车讯，时尚动态，和精彩论坛故事，快来发现有趣的我。下载地址：https://app.example/download.htm"
    // 分享的图片
    private lateinit var shareImageUrl: String


    /**
     * Both stay null until the first permission denial inflates the hint stub and
     * onRequestPermissionsResult looks them up.
     */
    private var openPermissionText: TextView? = null

    private var openPermissionLayout: LinearLayout? = null
    /**
     * Set once the permission dialog has answered, so checkPermissionAndLoad stops asking again on
     * every resume after a denial.
     */
    private var permissionRequested = false
    /**
     * onHomePageClick clears it so returning from a profile page skips the reload; onResume then
     * sets it back to true.
     */
    private var shouldRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // telephoneNumbers is lateinit and readLocalContacts appends to it, so it must hold a
        // value before the first load.
        telephoneNumbers = ""

        mAdapter = MyContactsAdapter()
        mAdapter.setListener(this)


        shareImageUrl = getString(R.string.text_https_share_logo)

        try {
            // The own number is read only with READ_PHONE_STATE and is normalized like the
            // contacts so readLocalContacts can skip it. If the line number is unavailable it
            // becomes "0", which no 11-digit number equals; without the permission it stays "".
            // Exceptions are printed and ignored.
            if (ContextCompat.checkSelfPermission(context
                            ?: sGetApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                localPhoneNumber = (context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.line1Number
                        ?.let { removePrefix("+86", it.replace("-", "")).replace(" ", "") }
                        ?: "0"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return setContentViewKt(R.layout.fragment_my_contacts, inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        setTitle(R.string.text_title_contacts_friend)

        allowBack(true, BaseFragment.getResourcesId(context, R.attr.ic_back_selector, R.drawable.ic_back_selector))

        mRv.layoutManager = LayoutManagerUtil.WrapContentLinearLayoutManager(context)

        mRv.adapter = mAdapter

        // Tapping the failure state retries the whole contacts read.
        addDisposable(AppUtil.clicks(layout_failure, { readLocalContacts() }))
        // The numbers 1 to 5 select the branches in shareToPlatform.
        addDisposable(AppUtil.clicks(mShareWeChat, { shareToPlatform(1) }))
        addDisposable(AppUtil.clicks(mShareTimeLine, { shareToPlatform(2) }))
        addDisposable(AppUtil.clicks(mShareWeiBo, { shareToPlatform(5) }))
        addDisposable(AppUtil.clicks(mShareQQ, { shareToPlatform(3) }))
        addDisposable(AppUtil.clicks(mShareQZone, { shareToPlatform(4) }))

        // targetPhoneNumber was stored by onInviteClick just before the panel was shown.
        addDisposable(AppUtil.clicks(mShareMessage, { sendSms(targetPhoneNumber) }))
        addDisposable(AppUtil.clicks(mShareCancel, { if (mShareView.isShowing) mShareView.dismiss() }))

        // Tapping the area around the panel closes it; the listener on mLlShareContent keeps taps
        // on the panel itself from reaching this one.
        mRlShare.setOnClickListener {
            if (mShareView.isShowing) mShareView.dismiss()
        }

        // 这行代码非常重要 防止被点击底部跳转
        addDisposable(AppUtil.clicks(mLlShareContent, {}))


    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh)
            checkPermissionAndLoad()
        shouldRefresh = true

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == readContactsRequestCode) {
            // Set before the result is checked, so neither a grant nor a denial is followed by
            // another prompt on later resumes.
            permissionRequested = true
            // 授权了执行读取本地联系人操作，拒绝则显示去开启权限的提示
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readLocalContacts()
            } else {
                // The hint is inflated only on denial; afterwards the settings link below is wired
                // up.
                if (mStupPermission != null)
                    mStupPermission.inflate()

                if (openPermissionText == null) {
                    openPermissionText = findViewById(R.id.tv_openpermission) as TextView
                }

                if (openPermissionLayout == null)
                    openPermissionLayout = findViewById(R.id.ll_openpermission) as LinearLayout

                // Opens this app's system settings page; coming back triggers onResume, which
                // reads the contacts if the permission was granted there.
                openPermissionText?.setOnClickListener {
                    val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    i.data = Uri.parse("package:" + activity?.packageName)
                    startActivity(i)
                }

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Every server entry whose mobile equals a local number takes the local display name, and that
     * local entry is removed. This way a contact is shown either as a server row or as an invite
     * row, not both.
     */
    override fun getAddressListSuccess(address: ContactsAddress) {
        //  调用接口返回数据进行转换赋值
        val arrayList = address.list
        // 遍历移除本地和接口相同的数据
        val iterator = contactsList.iterator()
        while (iterator.hasNext()) {
            val contactsEntity = iterator.next()
            for (index in 0 until arrayList.size) {
                // Numbers are compared as Long: the local "13812345678" matches a server mobile of
                // 13812345678.
                if (arrayList[index].mobile == contactsEntity.phone.toLong()) {
                    arrayList[index].realName = contactsEntity.name
                    iterator.remove()
                }
            }
        }
        // The adapter receives the server entries and the local contacts that were not matched.
        mAdapter.refreshData(context, arrayList as ArrayList<Contacts>, contactsList)

        mMsl.setState(MultiStateLayout.STATE_CONTENT)
    }

    override fun getAddressListFailure(msg: String) {
        mMsl.setState(MultiStateLayout.STATE_FAILURE)
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error))
    }


    /**
     * Cleared so that returning from the profile does not re-read the contacts in onResume.
     */
    override fun onHomePageClick(contacts: Contacts) {
        shouldRefresh = false
        HomePageFragment.open(this, contacts.uid.toString(), contacts.username)
    }

    override fun onFollowClick(progress: RelativeLayout, content: RelativeLayout, contacts: Contacts, position: Int) {
        content.visibility = View.GONE
        progress.visibility = View.VISIBLE

        // The row swaps its content for a progress view first. Status 1 or 3 asks for confirmation
        // with the cancel-follow text before calling startFollow(2, ...). The negative button and
        // a dismissal restore the old status through updateFollowStatus. Any other status calls
        // startFollow(1, ...) right away.
        if (contacts.followStatus == 1 || contacts.followStatus == 3) {
            followDialog = AlertDialog.Builder(context!!)
                    .setMessage(resources.getString(R.string.text_cancel_follow))
                    .setPositiveButton(resources.getString(R.string.text_alertdialog_comfirm), { dialog, which ->
                        notifyFollowRequest(contacts.uid, position)
                        presenter.startFollow(2, contacts.uid, progress, content, position)
                    })
                    .setNegativeButton(resources.getString(R.string.text_alertdialog_cancel), { dialog, which ->
                        mAdapter.updateFollowStatus(contacts.uid, contacts.followStatus, position)
                        dialog.dismiss()
                    })
                    .setOnCancelListener {
                        mAdapter.updateFollowStatus(contacts.uid, contacts.followStatus, position)
                    }.show()
            if (followDialog != null) followDialog?.show()
        } else {
            // The adapter marks the row as requested before the presenter call starts.
            notifyFollowRequest(contacts.uid, position)
            presenter.startFollow(1, contacts.uid, progress, content, position)
        }
    }

    override fun onInviteClick(name: String, phone: String) {
        targetPhoneNumber = phone
        mShareView.show()
    }


    override fun onFollowSuccess(uid: Long, progress: RelativeLayout, content: RelativeLayout, followResponse: FollowResponse, position: Int) {
        // The row takes the state returned by the server, and that response's errorMsg is shown as
        // the success message.
        mAdapter.updateFollowStatus(uid, followResponse.state, position)
        progress.visibility = View.GONE
        content.visibility = View.VISIBLE
        UIUtils.showSuccessSnackBar(mCl, followResponse.errorMsg)
    }

    override fun onFollowFailure(uid: Long, progress: RelativeLayout, content: RelativeLayout, position: Int) {
        // On failure the adapter is given -1 as the status for this uid and position.
        mAdapter.updateFollowStatus(uid, -1, position)
        progress.visibility = View.GONE
        content.visibility = View.VISIBLE
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_net_error))
    }

    /**
     * Returns true to consume back when the share panel was open; false lets the default back
     * handling run.
     */
    override fun onBackPressedSupport(): Boolean {
        if (mShareView.isShowing) {
            mShareView.dismiss()
            return true
        }
        return false
    }

    override fun onResult(result: Boolean, resultMsg: String?) {
        // A null message from the share result shows nothing.
        if (resultMsg != null) {
            if (result) UIUtils.showSuccessSnackBar(mCl, resultMsg) else UIUtils.showFailSnackBar(mCl, resultMsg)
        }
    }

    override fun onCancel() {
        UIUtils.showFailSnackBar(mCl, getString(R.string.text_share_cancel))
    }

    private var localPhoneNumber = ""

    // 根据联系人选择的平台，调起三方第三方平台的分享
    private fun shareToPlatform(platformId: Int) {
        if (mShareView.isShowing) {
            mShareView.dismiss()
        }
        when (platformId) {
            1 -> ShareUtil.shareWeChat(1, shareTitle, shareContent, shareUrl, shareImageUrl, this)
            2 -> ShareUtil.shareMoment(1, shareTitle, shareContent, shareUrl, shareImageUrl, this)
            3 -> ShareUtil.shareQQ(1, shareTitle, shareContent, shareUrl, shareImageUrl, this)
            4 -> ShareUtil.shareQZone(1, shareTitle, shareContent, shareUrl, shareImageUrl, this)
            5 -> ShareUtil.shareWeibo(1, shareWeiboText, shareImageUrl, this)
        }

    }

    private lateinit var telephoneNumbers: String


    // 发送短信邀请
    private fun sendSms(phone: String) {
        if (mShareView.isShowing) {
            mShareView.dismiss()
        }
        // ACTION_SENDTO with an "smsto:" URI is handled by SMS apps, and the invite text goes in
        // the "sms_body" extra.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone))
        intent.putExtra("sms_body", getString(R.string.text_share_message_body))
        activity?.startActivity(intent)
    }

    private fun notifyFollowRequest(uid: Long, position: Int) {
        mAdapter.updateFollowRequest(uid, position)
    }

    // 判断当前是否授权  没有则弹出授权 同意后直接读取联系人
    private fun checkPermissionAndLoad() {
        // Uses the application context when the fragment has no context, so the permission check
        // can still run.
        val context = context ?: sGetApplicationContext()
        // 检测读取联系人权限是否被授权
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionRequested)
                requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS),
                        readContactsRequestCode)
        } else {
            // 已经授权直接读取本地联系人
            readLocalContacts()
        }
    }

    // 读取联系人数据的方法
    private fun readLocalContacts() {
        try {
            // Hides the settings hint left from an earlier denial once reading goes ahead.
            if (openPermissionLayout != null && openPermissionLayout?.visibility != View.GONE) openPermissionLayout?.visibility = View.GONE
            // Each load starts from empty lists, so repeated resumes do not duplicate contacts.
            contactsList.clear()
            telephoneNumbers = ""
            mMsl.setState(MultiStateLayout.STATE_LOADING)
            // A number is kept only if it passes both this pattern and the 11-character length
            // check below.
            val regex = "^((1[0-9][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$"
            val pattern = Pattern.compile(regex)
            val cursor = context?.contentResolver?.query(Phone.CONTENT_URI, contactsProjection, null, null, null)
            if (cursor != null) try {
                while (cursor.moveToNext()) {
                    // Normalizing: "+86 138-1234-5678" loses its dashes, then the "+86" prefix,
                    // then the space, giving "13812345678".
                    val phoneNumber = removePrefix("+86", cursor.getString(phoneNumberColumn).replace("-", "")).replace(" ", "")
                    // The device's own number is skipped.
                    if (phoneNumber != localPhoneNumber) {
                        val matcher = pattern.matcher(phoneNumber)
                        if (phoneNumber.length == 11 && matcher.matches()) {
                            val displayName = cursor.getString(displayNameColumn)
                            telephoneNumbers += phoneNumber + "_"
                            val contactId = cursor.getLong(contactIdColumn)
                            val photoId = cursor.getLong(photoIdColumn)
                            // A photo URI is built from the contact id only when the row has a
                            // photo; otherwise the entity gets null.
                            if (photoId > 0) {
                                val uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
                                contactsList.add(ContactsEntity(phoneNumber, displayName, uri))
                            } else {
                                contactsList.add(ContactsEntity(phoneNumber, displayName, null))
                            }
                        }
                    }
                }
            } finally {
                // The cursor is closed even when reading a row throws.
                cursor.close()
            }
            // A null cursor or no valid numbers leads to the empty state.
            if (contactsList.isNotEmpty()) {
                // 去掉末尾的分隔符后请求接口
                telephoneNumbers = telephoneNumbers.removeRange(telephoneNumbers.length - 1, telephoneNumbers.length)
                presenter.startGetAddress(telephoneNumbers)
            } else {
                mMsl.setState(MultiStateLayout.STATE_EMPTY)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mMsl.setState(MultiStateLayout.STATE_FAILURE)
        }
    }

    /**
     * 截取指定前缀
     *
     * @param prefix
     * 指定的前缀
     * @param phone
     * 手机号
     * @return 手机号
     */
    private fun removePrefix(prefix: String, phone: String): String {
        // An empty prefix or a number without it returns the number unchanged; only a leading
        // occurrence is removed.
        if (prefix.isNotEmpty() && phone.startsWith(prefix)) {
            return phone.substring(prefix.length)
        }
        return phone
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
