package com.dorrorel.activity.ui.user.presenter;

import com.dorrorel.activity.ui.base.presenter.BasePresenter;
import com.dorrorel.activity.ui.user.PersonalHeadPortraitFragment;

/**
 * 更改头像
 */

public class PersonalHeadPortraitPresenter extends BasePresenter<PersonalHeadPortraitFragment> {

}
