/*
 * Drives a personal-center list that shows one of two row lists, chosen by the loggedIn flag. The
 * logged-out list opens with a no-login header. The logged-in list opens with a header slot at
 * index 0 that holds either an empty header or the user's PersonalInfo. Rows are plain objects:
 * getViewType maps each object's class, or for the two string keys its value, to a view type, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching holder. The service and
 * welfare rows carry no data themselves; they bind from the shared serviceBuilder and
 * welfareBuilder fields, which the public update methods create lazily and change before asking
 * for a redraw. Friend update rows, or a marker for none or for a failed load, are appended to the
 * logged-in list after its fixed rows, and trimFriendsUpdates clears them before each full
 * refresh.
 */
package com.dorrorel.activity.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrorel.activity.R;
import com.dorrorel.activity.ui.discovery.viewholder.Line10dpHolder;
import com.dorrorel.activity.ui.user.viewholder.FriendUpdateHolder;
import com.dorrorel.activity.ui.user.viewholder.PCenterFailHolder;
import com.dorrorel.activity.ui.user.viewholder.PCenterNoFriendsUpdatesHolder;
import com.dorrorel.activity.ui.user.viewholder.PersonalLoginHeader;
import com.dorrorel.activity.ui.user.viewholder.PersonalNoLoginHeader;
import com.dorrorel.activity.ui.user.viewholder.PersonalServiceHolder;
import com.dorrorel.activity.ui.user.viewholder.PersonalSysNavigationHolder;
import com.dorrorel.activity.ui.user.viewholder.PersonalWelFareHolder;
import com.dorrorel.activity.ui.user.viewholder.Section30LineHolder;
import com.dorrorel.core.internal.RecyclerHolderBinder;
import com.dorrorel.data.entity.Friend;
import com.dorrorel.data.entity.PersonalInfo;
import com.dorrorel.data.entity.WalletResp;
import com.dorrorel.lib.widgets.view.recyclerview.SmartRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterAdapter extends
        SmartRecyclerAdapter<Object, RecyclerView.ViewHolder> {
    /**
     * Selects which of the two lists currentItems, getItem and getCount use; each method that
     * flips it calls notifyDataSetChanged afterwards because the whole row set changes.
     */
    private boolean loggedIn;

    /**
     * Rows shown before login; filled once in initItems and not changed afterwards by any method
     * here.
     */
    private List<Object> loggedOutItems = new ArrayList<>();
    /**
     * Rows shown after login; index 0 holds the header, which updatePersonalInfo and
     * resetToLoginHeader replace in place, and friend update rows follow the fixed rows.
     * trimFriendsUpdates may reassign this field to a subList view of itself.
     */
    private List<Object> loggedInItems = new ArrayList<>();

    /**
     * Data for the service row; null until a service update method first runs, and the bind step
     * skips setData while it is null.
     */
    private PersonalSysNavigationHolder.HolderBuilder serviceBuilder;
    /**
     * Data for the welfare row, created lazily and bound the same way as serviceBuilder.
     */
    private PersonalSysNavigationHolder.HolderBuilder welfareBuilder;


    /**
     * Both lists are filled here, so the key lookups and the header slot at index 0 exist from the
     * start.
     */
    public PersonalCenterAdapter() {
        initItems();
    }


    //===============================================================
    //                         交互支持和联动编辑
    //===============================================================

    //刷新福利条目
    public void updateWelFare() {
        // The welfare row is located by its string key in the list currently shown, so the same
        // call works logged in or out; any exception from the lookup or the notify is printed and
        // swallowed.
        int indexOfWelFare;

        try {
            indexOfWelFare = currentItems().indexOf(WELFARE_KEY);
            notifyItemChanged(indexOfWelFare);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示未登录视图
    public void showLoginOutView() {
        // The logged-in list is reset while hidden, so a later showLoginView starts from an empty
        // header with no counts, sign state or friend updates from this user.
        loggedIn = false;

        //重置LoginEmpty
        resetToLoginHeader();

        notifyDataSetChanged();
    }

    //登录成功后，展示框架视图
    public void showLoginView() {
        // Shows the logged-in list as it stands; the header keeps whatever was last set, and
        // refreshPersonalData is the step that fills it with user data.
        loggedIn = true;

        notifyDataSetChanged();
    }

    //切换账号，重置登录头部
    public void switchAccount() {
        // Unlike showLoginView, this clears the previous account's header, counts, sign state and
        // friend updates before redrawing.
        loggedIn = true;

        resetToLoginHeader();

        notifyDataSetChanged();
    }

    //注意：只适用于登录状态
    public void refreshPersonalData(PersonalInfo personalInfo) {
        // A null personalInfo falls back to the empty-header reset; otherwise the header, reply,
        // message and sign rows are all synced from it before the single full redraw.
        updatePersonalInfo(personalInfo);

        notifyDataSetChanged();
    }

    //隐藏好友动态加载失败项
    public void hideFriendsUpdatesFail() {
        // Only the first failure marker in the logged-in list is removed, and nothing is redrawn
        // when none is found.
        int indexOfFailureMarker = -1;
        final List<Object> currentItems = loggedInItems;
        for (int i = 0, count = currentItems.size(); i < count; ++i) {
            if (currentItems.get(i) instanceof FriendsUpdateFailMarker) {
                indexOfFailureMarker = i;
                break;
            }
        }
        if (-1 != indexOfFailureMarker) {
            loggedInItems.remove(indexOfFailureMarker);
            notifyDataSetChanged();
        }
    }

    public void refreshFriendsUpdatesFail() {
        // The failure marker is appended only when the section divider is the last row of the list
        // currently shown, that is when no friend rows follow it; with no divider the index is -1,
        // which matches only an empty list.
        int sectionIndex = indexOfSectionDivider();
        int lastIndex = getCount() - 1;
        if (lastIndex == sectionIndex) {
            loggedInItems.add(new FriendsUpdateFailMarker());

            notifyDataSetChanged();
        }
    }

    public void refreshFriendsUpdates(List<Friend> updates) {
        // A null list leaves the rows untouched, while an empty list is a real answer and shows
        // the no-updates marker.
        if (updates == null) return;

        // Clearing first keeps repeated refreshes from stacking old updates or markers behind the
        // new ones.
        trimFriendsUpdates();

        if (updates.size() == 0) {
            loggedInItems.add(new NoFriendsUpdatesMarker());
        } else {
            loggedInItems.addAll(updates);
        }

        notifyDataSetChanged();
    }

    public void addMoreFriendsUpdates(List<Friend> updates) {
        // Example: with 6 rows shown and 3 new updates, curMaxIndex is 6 and rows 6 to 8 are
        // reported as inserted, avoiding a full redraw. The start position comes from the current
        // list while rows go into loggedInItems, so this presumes the logged-in state.
        if (updates == null || updates.size() == 0) return;

        int curMaxIndex = getCount();
        loggedInItems.addAll(updates);
        notifyItemRangeInserted(curMaxIndex, updates.size());
    }

    //刷新回复数（或者更新）
    public void setReplyCount(int count) {
        // The count is stored on the header object; since LoginEmptyHeader extends PersonalInfo,
        // an empty logged-in header receives it too, and only the logged-out state yields null
        // here.
        PersonalInfo personalInfo = getPersonalInfo();
        if (personalInfo != null)
            personalInfo.setReplyCount(count);

        // The reply row is found among logged-in items by its label resource; without such a
        // builder there is nothing to badge, and the method stops after storing the count.
        final PersonalSysNavigationHolder.HolderBuilder holderBuilder = getNavigationBuildByName(R.string.text_personal_receive_reply);
        if (holderBuilder == null) return;

        // A zero count hides the badge in any state; a non-zero count shows the formatted string
        // only when there is a PersonalInfo to read it from.
        if (count == 0) {
            holderBuilder.hideMsgNumber();
        } else if (personalInfo != null) {
            holderBuilder.showMsgNumber(personalInfo.getReplyCountStr());
        }

        // 1.根据holderBuilder找到对应的position
        // 2.根据position，定向更新item
        notifyItemChanged(currentItems().indexOf(holderBuilder));
    }

    //刷新消息（或者更新）
    public void setMsgCount(int count) {
        // Same steps as setReplyCount, applied to the message count and the message row.
        PersonalInfo personalInfo = getPersonalInfo();
        if (personalInfo != null)
            personalInfo.setMessageCount(count);

        final PersonalSysNavigationHolder.HolderBuilder holderBuilder = getNavigationBuildByName(R.string.text_personal_msg);
        if (holderBuilder == null) return;

        if (count == 0) {
            holderBuilder.hideMsgNumber();
        } else if (personalInfo != null) {
            holderBuilder.showMsgNumber(personalInfo.getMessageCountStr());
        }

        // 1.根据holderBuilder找到对应的position
        // 2.根据position，定向更新item
        notifyItemChanged(currentItems().indexOf(holderBuilder));
    }

    //刷新回复数（叠加）
    public void addReplyCount(int addCount) {
        PersonalInfo personalInfo = getPersonalInfo();
        if (personalInfo == null) return;
        // Example: a stored reply count of 3 with addCount 2 calls setReplyCount(5); when logged
        // out nothing happens, because there is no PersonalInfo to add to.
        setReplyCount(personalInfo.getReplyCount() + addCount);
    }

    //刷新消息数（叠加）
    public void addMsgCount(int addCount) {
        PersonalInfo personalInfo = getPersonalInfo();
        if (personalInfo == null) return;
        // Same accumulation for messages, e.g. 4 stored plus 1 gives setMsgCount(5).
        setMsgCount(personalInfo.getMessageCount() + addCount);
    }

    //签到后，标记
    public void markHasSign(int xc, boolean registrationStatus) {
        // Nothing is recorded when logged out. xc replaces the stored credits rather than adding
        // to them, registration status is only ever raised to 1 here, and the sign row is marked
        // signed in either case.
        PersonalInfo personalInfo = getPersonalInfo();
        if (personalInfo == null) return;

        personalInfo.setCredits(xc);

        if (registrationStatus) {
            personalInfo.setRegistrationStatus(1);
        }

        updateSignState(true);
    }

    //更新 xcar币
    public void updateXcarCoin(int credits) {
        PersonalInfo personalInfo = getPersonalInfo();
        if (personalInfo == null) return;

        personalInfo.setCredits(credits);
        // Credits are shown in the header at row 0, so only that row is redrawn.
        notifyItemChanged(0);
    }

    public void onNumberUpdate(int number) {
        // Creating serviceBuilder on first use lets these service calls run in any order; the
        // service row reads the builder at bind time, so the notify on the SERVICE_NAV_KEY row is
        // what makes the change visible.
        if (serviceBuilder == null) {
            serviceBuilder = new PersonalSysNavigationHolder.HolderBuilder();
        }
        serviceBuilder.onNumberUpdate(number);
        notifyItemChanged(currentItems().indexOf(SERVICE_NAV_KEY));
    }

    // 更新订单数量
    public void updateOrderNum(int orderNum) {
        if (serviceBuilder == null) {
            serviceBuilder = new PersonalSysNavigationHolder.HolderBuilder();
        }
        // Same lazy creation and service-row redraw as onNumberUpdate, here for the order count.
        serviceBuilder.setOrderCount(orderNum);
        notifyItemChanged(currentItems().indexOf(SERVICE_NAV_KEY));
    }

    //更新福利条目上是否显示提醒标识
    public void updateMissionIsShowReminderStatus(boolean isShowReminder) {
        if (welfareBuilder == null) {
            welfareBuilder = new PersonalSysNavigationHolder.HolderBuilder();
        }
        // Same lazy creation for welfareBuilder, then the welfare row is redrawn by its key.
        welfareBuilder.setIsShowReminder(isShowReminder);
        notifyItemChanged(currentItems().indexOf(WELFARE_KEY));
    }

    //是否显示消息角标
    public void updateMessageBadgeShowStatus(boolean isShowMessageBadge) {
        if (serviceBuilder == null) {
            serviceBuilder = new PersonalSysNavigationHolder.HolderBuilder();
        }
        // Badge flag lives on the shared service builder, so it persists across state switches
        // until changed again.
        serviceBuilder.setShowMessageBadge(isShowMessageBadge);
        notifyItemChanged(currentItems().indexOf(SERVICE_NAV_KEY));
    }

    //是否显示七天签到提醒
    public void isShowSevenIcon(boolean isShowSevenIcon) {
        if (welfareBuilder == null) {
            welfareBuilder = new PersonalSysNavigationHolder.HolderBuilder();
        }
        // Same welfare-builder pattern as above, for the seven-day sign icon flag.
        welfareBuilder.setShowSevenAction(isShowSevenIcon);
        notifyItemChanged(currentItems().indexOf(WELFARE_KEY));
    }

    //====================================================================
    //                          各种内部处理
    //====================================================================

    //用以更新全局的PersonInfo的内部专用
    private void updatePersonalInfo(PersonalInfo personalInfo) {
        // Slot 0 is replaced rather than appended, keeping the header at index 0 where
        // getPersonalInfo and updateXcarCoin expect it. The counts are applied after the swap
        // because setReplyCount and setMsgCount read getPersonalInfo, which now returns the new
        // object.
        if (personalInfo != null) {
            loggedInItems.remove(0);
            loggedInItems.add(0, personalInfo);

            setReplyCount(personalInfo.getReplyCount());
            setMsgCount(personalInfo.getMessageCount());
            updateSignState(personalInfo.isRegistrationStatus());
        } else {
            resetToLoginHeader();
        }
    }

    //重置为空的登录头部，同时重置回复、消息、签到状态，并清除好友动态
    private void resetToLoginHeader() {
        // A fresh empty header goes in on every reset, so counts written into the old header
        // object do not carry over; the zeroing calls that follow store 0 on this new header when
        // logged in.
        loggedInItems.remove(0);
        loggedInItems.add(0, new LoginEmptyHeader()); //形态变回了空态

        setReplyCount(0);
        setMsgCount(0);
        updateSignState(false);
        // Also ensures serviceBuilder exists, since onNumberUpdate creates it when still null.
        onNumberUpdate(0);

        trimFriendsUpdates();//重置了Header，分割线后的内容当然清空
    }

    //清除好友更新内容，仅保留分割线及其之前的部分
    private void trimFriendsUpdates() {
        // With a divider at index d, rows 0 through d are kept; e.g. d = 5 keeps 6 rows. The
        // result is a subList view backed by the previous list, and later add and remove calls go
        // through that view.
        int index = indexOfSectionDivider();
        if (-1 != index) {
            loggedInItems = loggedInItems.subList(0, index + 1);
        } else {
            // Without a divider, the friend update rows and their markers are removed directly.
            for (int i = loggedInItems.size() - 1; i >= 0; --i) {
                // Walking backwards keeps the indexes of rows not yet visited valid while rows are
                // removed.
                Object o = loggedInItems.get(i);
                if (o instanceof Friend || o instanceof NoFriendsUpdatesMarker || o instanceof FriendsUpdateFailMarker) {
                    loggedInItems.remove(i);
                }
            }
        }
    }

    public PersonalInfo getPersonalInfo() {
        // Logged out always gives null. An empty logged-in header is returned as well, because
        // LoginEmptyHeader extends PersonalInfo, which lets count and credit updates land on it.
        if (!loggedIn) return null;
        Object first = loggedInItems.get(0);
        if (first instanceof PersonalInfo)
            return (PersonalInfo) first;
        else
            return null;
    }

    //当前状态下的条目
    private List<Object> currentItems() {
        // Every position-based lookup goes through this, so positions always refer to whichever
        // list is shown.
        return loggedIn ? loggedInItems : loggedOutItems;
    }

    //通过文字资源id获取某个HolderBuilder
    @Deprecated
    public PersonalSysNavigationHolder.HolderBuilder getNavigationBuildByName(int... patterns) {
        // Only logged-in items are searched, in order, and the first builder whose textResId
        // equals any given pattern wins; with no patterns or no match the result is null.
        for (int i = 0; i < loggedInItems.size(); ++i) {
            Object o = loggedInItems.get(i);
            if (o instanceof PersonalSysNavigationHolder.HolderBuilder) {
                PersonalSysNavigationHolder.HolderBuilder holderBuilder = (PersonalSysNavigationHolder.HolderBuilder) o;
                for (int pattern : patterns) {
                    if (holderBuilder.textResId() == pattern)
                        return holderBuilder;
                }
            }
        }

        return null;
    }

    //更新签到状态
    private void updateSignState(boolean ifSigned) {
        // Returns quietly when no sign row exists, so the reset and sync paths need no check of
        // their own.
        final PersonalSysNavigationHolder.HolderBuilder holderBuilder = getNavigationBuildByName(R.string.text_personal_default_sign);
        if (holderBuilder == null) return;

        if (ifSigned) {
            holderBuilder.setIsSigned(true);
        } else {
            holderBuilder.setIsSigned(false);
        }

        // The redraw uses the row's position in whichever list is currently shown.
        if (loggedIn) {
            notifyItemChanged(loggedInItems.indexOf(holderBuilder));
        } else {
            notifyItemChanged(loggedOutItems.indexOf(holderBuilder));
        }
    }

    //找到登录条目中 sectionDivider 行的 index，没有则返回 -1
    private int indexOfSectionDivider() {
        // Scans only loggedInItems for the first Section30LineHolder.Builder; used both to trim
        // friend rows and to tell whether any rows follow the divider.
        int index = -1;
        final List<Object> currentItems = loggedInItems;
        for (int i = 0, count = currentItems.size(); i < count; ++i) {
            if (currentItems.get(i) instanceof Section30LineHolder.Builder) {
                index = i;
                break;
            }
        }
        return index;
    }

    //====================================================================
    //                          条目复用机制的接口
    //====================================================================

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Each view type from getViewType maps to one holder class; a type not listed, such as -1,
        // leaves holder null.
        RecyclerView.ViewHolder holder = null;

        if (TAG_NO_LOGIN_HEADER == viewType) {
            holder = new PersonalNoLoginHeader(inflater, parent);
        } else if (PERSONAL_NAVIGATION == viewType) {
            holder = new PersonalSysNavigationHolder(inflater, parent);
        } else if (SECTION_DIVIDER == viewType) {
            holder = new Section30LineHolder(parent);
        } else if (TAG_LOGIN_HEADER == viewType) {
            holder = new PersonalLoginHeader(inflater, parent);
        } else if (ITEM_FRIEND_TYPE == viewType) {
            holder = new FriendUpdateHolder(parent);
        } else if (NO_FRIEND_UPDATE == viewType) {
            holder = new PCenterNoFriendsUpdatesHolder(parent);
        } else if (ERROR_VIEW == viewType) {
            holder = new PCenterFailHolder(parent);
        } else if (LINE10DP == viewType) {
            holder = new Line10dpHolder(parent.getContext(), parent);
        } else if (SERVICE_NAV == viewType) {
            holder = new PersonalServiceHolder(parent);
        } else if (WELFARE == viewType) {
            holder = new PersonalWelFareHolder(parent);
        }

        return holder;
    }

    @Override
    protected void onBindViewHolder(Context context, RecyclerView.ViewHolder holder, int position) {
        // Branches on the same view type as creation, so each cast matches the holder built for
        // that type. The listener casts presume the click listener implements the nested
        // OnItemClickListener, which extends both the friend and failure listener interfaces.
        final int viewType = getViewType(position);

        if (TAG_NO_LOGIN_HEADER == viewType) {
            ((PersonalNoLoginHeader) holder).setClickListener((OnItemClickListener) getItemClickListener());
            ((PersonalNoLoginHeader) holder).onBindView(context, getItem(position));
        } else if (SECTION_DIVIDER == viewType) {
            ((Section30LineHolder) holder).onBindView(context, (Section30LineHolder.Builder) getItem(position));
        } else if (PERSONAL_NAVIGATION == viewType) { //有可能出现在"loggedIN"或者"loggedOut"状态
            ((PersonalSysNavigationHolder) holder).onBindView(context, (PersonalSysNavigationHolder.HolderBuilder) getItem(position));
        } else if (TAG_LOGIN_HEADER == viewType) {
            ((PersonalLoginHeader) holder).onBindView(context, (PersonalInfo) getItem(position));
            ((PersonalLoginHeader) holder).setClickListener((OnItemClickListener) getItemClickListener());
        } else if (ITEM_FRIEND_TYPE == viewType) {
            ((FriendUpdateHolder) holder).onBindView(context, (Friend) getItem(position));
            ((FriendUpdateHolder) holder).setListener((FriendUpdateHolder.OnPersonalClickListener) getItemClickListener());
            // A friend row is drawn as the last item only when it is the final row of the shown
            // list.
            if (position == getCount() - 1) {
                ((FriendUpdateHolder) holder).showAsLastItem(true);
            } else {
                ((FriendUpdateHolder) holder).showAsLastItem(false);
            }
        } else if (ERROR_VIEW == viewType) {
            ((PCenterFailHolder) holder).setListener((PCenterFailHolder.PCenterFailListener) getItemClickListener());
            ((PCenterFailHolder) holder).onBindView(context, getItem(position));
        } else if (SERVICE_NAV == viewType) {
            ((PersonalServiceHolder) holder).setListener((OnItemClickListener) getItemClickListener());
            // The service and welfare rows bind from the shared builders, not from their list
            // item, which is only a string key.
            if (serviceBuilder != null) {
                ((PersonalServiceHolder) holder).setData(serviceBuilder);
            }
        } else if (WELFARE == viewType) {
            ((PersonalWelFareHolder) holder).setListener((OnItemClickListener) getItemClickListener());
            if (welfareBuilder != null) {
                ((PersonalWelFareHolder) holder).setData(welfareBuilder);
            }
        } else {
            ((RecyclerHolderBinder) holder).onBindView(context, getItem(position));
        }
    }

    @Override
    public Object getItem(int position) {
        return currentItems().get(position);
    }

    @Override
    public int getCount() {
        return currentItems().size();
    }

    @Override
    public int getViewType(int position) {
        final Object item = getItem(position);

        // Builders are tested before the marker and data classes.
        if (item instanceof Section30LineHolder.Builder) {
            return SECTION_DIVIDER;
        } else if (item instanceof PersonalSysNavigationHolder.HolderBuilder) {
            return PERSONAL_NAVIGATION;
        }
        // An empty header and a filled PersonalInfo share one view type, so the same header holder
        // draws both.
        if (item instanceof NoLoginHeaderMarker) {
            return TAG_NO_LOGIN_HEADER;
        } else if (item instanceof Friend) {
            return ITEM_FRIEND_TYPE;
        } else if (item instanceof LoginEmptyHeader || item instanceof PersonalInfo) {
            return TAG_LOGIN_HEADER;
        } else if (item instanceof FriendsUpdateFailMarker) {
            return ERROR_VIEW;
        } else if (item instanceof NoFriendsUpdatesMarker) {
            return NO_FRIEND_UPDATE;
        } else if (item instanceof Line10dpHolder.Builder) {
            return LINE10DP;
        } else if (item instanceof String) {
            // String items are matched by value, so indexOf with the key constants finds them.
            if (item.equals(SERVICE_NAV_KEY)) {
                return SERVICE_NAV;
            } else if (item.equals(WELFARE_KEY)) {
                return WELFARE;
            }
            // A string that matches neither key still falls back to the service row type.
            return SERVICE_NAV;
        }

        // Unknown items get -1, which onCreateViewHolder does not map.
        return -1;
    }

    //=======================================================================
    //                           辅助工具
    //=======================================================================

    private void initItems() {
        // One line10dp builder is shared by both lists and used twice in each, so indexOf on it
        // finds only its first occurrence.
        final NoLoginHeaderMarker mark = new NoLoginHeaderMarker();
        final LoginEmptyHeader headerHasNoLoginIn = new LoginEmptyHeader();

        final Line10dpHolder.Builder line10dp = new Line10dpHolder.Builder(false, false);

        //未登录与登录状态下的条目
        loggedOutItems.add(mark); //注意顺序
        // After the header, both lists share the same order: divider, service key, divider,
        // welfare key.
        loggedOutItems.add(line10dp);
        loggedOutItems.add(SERVICE_NAV_KEY);
        loggedOutItems.add(line10dp);
        loggedOutItems.add(WELFARE_KEY);


        // The logged-in list starts with an empty header, which refreshPersonalData later swaps
        // for real data.
        loggedInItems.add(headerHasNoLoginIn);
        loggedInItems.add(line10dp);
        loggedInItems.add(SERVICE_NAV_KEY);
        loggedInItems.add(line10dp);
        loggedInItems.add(WELFARE_KEY);
    }

    //隐藏商城记录
    public void removeMallRecord() {
        // Lazily creates welfareBuilder like the other welfare updates, then hides the record
        // entry and redraws the welfare row.
        if (welfareBuilder == null) {
            welfareBuilder = new PersonalSysNavigationHolder.HolderBuilder();
        }
        welfareBuilder.setShowRecord(false);
        notifyItemChanged(currentItems().indexOf(WELFARE_KEY));
    }
    //隐藏推广入口
    public void removePromotion() {
        // Same pattern as removeMallRecord, hiding the promotion entry instead.
        if (welfareBuilder == null) {
            welfareBuilder = new PersonalSysNavigationHolder.HolderBuilder();
        }
        welfareBuilder.setShowPormotion(false);
        notifyItemChanged(currentItems().indexOf(WELFARE_KEY));
    }

    //====================================================================
    //                          交互接口
    //====================================================================
    public interface OnItemClickListener<T> extends
            FriendUpdateHolder.OnPersonalClickListener,
            PCenterFailHolder.PCenterFailListener,
            com.dorrorel.lib.widgets.view.recyclerview.OnItemClickListener<T> {

        /**
         * These callbacks, together with the inherited friend, failure and item-click listeners,
         * let one object serve as the click listener for every cast in onBindViewHolder.
         */
        void onOpenPersonalInfo();

        void onOpenMyCar();

        void onOpenXcarCoin(View view);

        void onOpenWallet(WalletResp bean);

        void onOpenHistory();

        void onOpenMyFavorite();

        void onOpenMyDrafts();

        void onOpenPromotion();

        void onOpenRecord();

        void onOpenTools();

        //登录方式
        void onLoginWithQQ(View view);

        void onLoginWithWeiXin(View view);

        void onLoginWithWeiBo(View view);

        void onLoginWithXcar();

        void onOpenMyMission();


        void onOpenFollows();

        void onOpenFans();

        void onOpenFocusList();

        void onOpenMessage();

        void onOpenSign();

        void onOpenOrder();
    }

    //条目类型
    private static final int TAG_NO_LOGIN_HEADER = 1;
    /**
     * View type ids returned by getViewType; each must stay distinct so onCreateViewHolder picks
     * exactly one holder per type.
     */
    private static final int TAG_LOGIN_HEADER = 2;
    private static final int PERSONAL_NAVIGATION = 3;
    private static final int SECTION_DIVIDER = 4;
    private static final int ITEM_FRIEND_TYPE = 5;
    private static final int NO_FRIEND_UPDATE = 6;
    private static final int ERROR_VIEW = 7;
    private static final int LINE10DP = 8;
    private static final int SERVICE_NAV = 9;
    private static final int WELFARE = 10;

    /**
     * Placeholder items for the service and welfare rows; getViewType and indexOf compare them by
     * string value.
     */
    private static final String SERVICE_NAV_KEY = "key_service";
    private static final String WELFARE_KEY = "key_welfare";

    //好友动态加载失败的标记
    static class FriendsUpdateFailMarker {
        /**
         * Private constructors keep these markers created only inside the adapter; rows are
         * recognised by marker class, not content.
         */
        private FriendsUpdateFailMarker() {}
    }

    static class NoFriendsUpdatesMarker {
        private NoFriendsUpdatesMarker() {}
    }

    /**
     * Extends PersonalInfo so getPersonalInfo returns it and count and credit updates can be
     * stored on it before real data arrives.
     */
    public static class LoginEmptyHeader extends PersonalInfo { } //尚无个人信息的登录头部

    static class NoLoginHeaderMarker {
        private NoLoginHeaderMarker() {}
    }
}
