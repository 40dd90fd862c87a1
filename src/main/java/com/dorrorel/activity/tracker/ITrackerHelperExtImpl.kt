/*
 * Turns an object, mostly fragments but also some activity and dialog classes, into the page or
 * module name string that the tracker interface asks for, and gives an empty property map for the
 * same object. getTrackName reads the object's exact runtime class, walks one long when-chain of
 * class literals and returns the first matching string, or null when no branch matches.
 * getTrackProperties builds a new empty map on every call. The class keeps no state, so the two
 * methods can be called in either order and as often as needed.
 */
package com.dorrorel.activity.tracker

import android.content.Context

import com.dorrorel.activity.ui.articles.ArticleCultureFragment
import com.dorrorel.activity.ui.articles.ArticleFilteredPostFragment
import com.dorrorel.activity.ui.articles.ArticleFocusFragment
import com.dorrorel.activity.ui.articles.ArticleFragment
import com.dorrorel.activity.ui.articles.ArticleHotPostListFragment
import com.dorrorel.activity.ui.articles.ArticleMotoListFragment
import com.dorrorel.activity.ui.articles.ArticlePostListFragment
import com.dorrorel.activity.ui.articles.ArticleRecommendFragment
import com.dorrorel.activity.ui.articles.ArticleVideoFragment
import com.dorrorel.activity.ui.articles.ArticleXAttitudeDetailFragment
import com.dorrorel.activity.ui.articles.ArticleXAttitudeFragment
import com.dorrorel.activity.ui.articles.CommentListFragment
import com.dorrorel.activity.ui.articles.OriginalCreateFragment
import com.dorrorel.activity.ui.articles.SubscribeFragment
import com.dorrorel.activity.ui.articles.XBBDraftBoxFragment
import com.dorrorel.activity.ui.articles.XTVInfoVideoListFragment
import com.dorrorel.activity.ui.articles.XTVListFragment
import com.dorrorel.activity.ui.articles.combo.ComboFragment
import com.dorrorel.activity.ui.articles.energy.ArticleNewEnergyListFragment
import com.dorrorel.activity.ui.articles.energy.handbook.HandBookFragment
import com.dorrorel.activity.ui.articles.live.ArticleLiveListFragment
import com.dorrorel.activity.ui.articles.live.ArticleLiveNoticeListFragment
import com.dorrorel.activity.ui.bbs.focus.FocusFragment
import com.dorrorel.activity.ui.cars.CalculatorCarInsuranceFragment
import com.dorrorel.activity.ui.cars.CalculatorLoanFragmentNew
import com.dorrorel.activity.ui.cars.CalculatorSimpleFragmentNew
import com.dorrorel.activity.ui.cars.CarBrandsFavoriteFragment
import com.dorrorel.activity.ui.cars.CarBrandsFragment
import com.dorrorel.activity.ui.cars.CarBrandsHistoryFragment
import com.dorrorel.activity.ui.cars.CarBrandsSeriesPageFragment
import com.dorrorel.activity.ui.cars.CarColorListFragment
import com.dorrorel.activity.ui.cars.CarConditionFragment
import com.dorrorel.activity.ui.cars.CarConditionResultFragment
import com.dorrorel.activity.ui.cars.CarDetailExplainImagesFragment
import com.dorrorel.activity.ui.cars.CarImageCarListFragment
import com.dorrorel.activity.ui.cars.CarImageGalleryFragment
import com.dorrorel.activity.ui.cars.CarImageListFragment
import com.dorrorel.activity.ui.cars.CarImageSummaryFragment
import com.dorrorel.activity.ui.cars.CarMaintainceHomeFragment
import com.dorrorel.activity.ui.cars.CarNewsListFragment
import com.dorrorel.activity.ui.cars.CarPublicPraiseFragement
import com.dorrorel.activity.ui.cars.CarSeriesCutPriceFragment
import com.dorrorel.activity.ui.cars.CarSeriesVideoFragment
import com.dorrorel.activity.ui.cars.CarSubBrandsFragment
import com.dorrorel.activity.ui.cars.CompareResultFragment
import com.dorrorel.activity.ui.cars.ContrastFragment
import com.dorrorel.activity.ui.cars.ContrastResultFragment
import com.dorrorel.activity.ui.cars.CutPriceDetailFragment
import com.dorrorel.activity.ui.cars.DealerDetailFragment
import com.dorrorel.activity.ui.cars.DealerListFragment
import com.dorrorel.activity.ui.cars.FindCarNewEnergyFragment
import com.dorrorel.activity.ui.cars.comparecar.NewCompareResultFragment
import com.dorrorel.activity.ui.cars.comparecar.exterioandinterio.ExterioAndInterioFragmnet
import com.dorrorel.activity.ui.cars.comparecar.quote.QuoteFragment
import com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.CarConditionResultNewFragment
import com.dorrorel.activity.ui.cars.findcars.discount.DiscountFragment
import com.dorrorel.activity.ui.cars.findcars.hotcar.CarBrandsHotFragment
import com.dorrorel.activity.ui.cars.findcars.newcarslaunch.NewCarsLaunchHomeFragment
import com.dorrorel.activity.ui.cars.findcars.topselling.TopSellingFragment
import com.dorrorel.activity.ui.cars.fragment.CarInfoFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCarChannelFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesCutPriceListFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesDealersChannelFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesForumChannelFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesFragment
import com.dorrorel.activity.ui.cars.fragment.CarSeriesFragmentNew
import com.dorrorel.activity.ui.cars.seriesforum.SeriesPostListFragment
import com.dorrorel.activity.ui.community.forum.CommunityForumListFragment
import com.dorrorel.activity.ui.community.forum.search.SearchForumFragment
import com.dorrorel.activity.ui.culturesubpage.CultureSubpageFragment
import com.dorrorel.activity.ui.discovery.ForumInfoFragment
import com.dorrorel.activity.ui.discovery.LoveCarFragment
import com.dorrorel.activity.ui.discovery.PostDetailFragment
import com.dorrorel.activity.ui.discovery.PostDetailFragmentNew
import com.dorrorel.activity.ui.discovery.PostListFragment
import com.dorrorel.activity.ui.discovery.PublishFragment
import com.dorrorel.activity.ui.discovery.forum.ForumDetailsFragment
import com.dorrorel.activity.ui.discovery.newpostlist.NewPostListFragment
import com.dorrorel.activity.ui.discovery.newpostlist.newpostlistpage.NewPostListPagerFragment
import com.dorrorel.activity.ui.forum.SubscribeCommonForumsFragment
import com.dorrorel.activity.ui.images.AuthorImageSetFragment
import com.dorrorel.activity.ui.images.AuthorImagesFragment
import com.dorrorel.activity.ui.motorcycle.MotoBrandInfoFragment
import com.dorrorel.activity.ui.motorcycle.MotoHomeFragment
import com.dorrorel.activity.ui.motorcycle.condition.morecondition.MotoMoreConditionFragment
import com.dorrorel.activity.ui.motorcycle.condition.selectresult.MotoConditionResultFragment
import com.dorrorel.activity.ui.motorcycle.config.MotoCompareFragment
import com.dorrorel.activity.ui.motorcycle.config.MotoConfigurationFragment
import com.dorrorel.activity.ui.motorcycle.dealer.dealerdetail.MotoDealerDetailPageFragment
import com.dorrorel.activity.ui.motorcycle.dealer.dealerlist.MotoDealerListFragment
import com.dorrorel.activity.ui.motorcycle.image.MotoImageListFragment
import com.dorrorel.activity.ui.motorcycle.image.MotoImageListHomeFragment
import com.dorrorel.activity.ui.motorcycle.motoinfo.MotoInfoFragment
import com.dorrorel.activity.ui.motorcycle.newmoto.motolaunchlist.NewMotoLaunchListFragment
import com.dorrorel.activity.ui.navigation.AdsPictureFragment
import com.dorrorel.activity.ui.navigation.GuidanceMapFragment
import com.dorrorel.activity.ui.pub.AskPriceFragment
import com.dorrorel.activity.ui.pub.AskPriceResultFragment
import com.dorrorel.activity.ui.pub.CarBrandInfoFragment
import com.dorrorel.activity.ui.pub.CarBrandsSlideFragment
import com.dorrorel.activity.ui.pub.CarListFragment
import com.dorrorel.activity.ui.pub.ContrastCarListFragment
import com.dorrorel.activity.ui.pub.SearchAutoCompleteFragment
import com.dorrorel.activity.ui.pub.SearchCarResultFragment
import com.dorrorel.activity.ui.pub.SearchCommunityFragment
import com.dorrorel.activity.ui.pub.SearchFragment
import com.dorrorel.activity.ui.pub.SearchMultiResultFragment
import com.dorrorel.activity.ui.pub.SearchNewsResultFragment
import com.dorrorel.activity.ui.pub.SearchSelfMediaResultFragment
import com.dorrorel.activity.ui.pub.SearchSeriesFragment
import com.dorrorel.activity.ui.pub.SearchUserResultFragment
import com.dorrorel.activity.ui.pub.SearchVideoResultFragment
import com.dorrorel.activity.ui.pub.SectionDrawerFragment
import com.dorrorel.activity.ui.pub.TitledWebViewFragment
import com.dorrorel.activity.ui.pub.TopicSearchResultFragment
import com.dorrorel.activity.ui.pub.VrWebViewFragment
import com.dorrorel.activity.ui.pub.WebViewFragment
import com.dorrorel.activity.ui.topic.TopicHomeFragment
import com.dorrorel.activity.ui.topic.TopicHomeListFragment
import com.dorrorel.activity.ui.topic.TopicListFragment
import com.dorrorel.activity.ui.topic.homelist.TopicHomeListNewFragment
import com.dorrorel.activity.ui.usecar.UseCarDriverEditFragment
import com.dorrorel.activity.ui.usecar.UseCarHomeFragment
import com.dorrorel.activity.ui.usecar.UseCarMineListFragment
import com.dorrorel.activity.ui.usecar.UseCarPageItemFragment
import com.dorrorel.activity.ui.user.AboutFragment
import com.dorrorel.activity.ui.user.DraftBoxFragment
import com.dorrorel.activity.ui.user.FanAndFollowListFragment
import com.dorrorel.activity.ui.user.FeedbackFragment
import com.dorrorel.activity.ui.user.FollowListFragment
import com.dorrorel.activity.ui.user.HistoryCarIndexFragment
import com.dorrorel.activity.ui.user.HistoryContentIndexFragment
import com.dorrorel.activity.ui.user.HistoryForumFragment
import com.dorrorel.activity.ui.user.HistoryIndexFragment
import com.dorrorel.activity.ui.user.HistoryNotifyFragment
import com.dorrorel.activity.ui.user.HomePageFragment
import com.dorrorel.activity.ui.user.InformationFragment
import com.dorrorel.activity.ui.user.MessageCenterFragment
import com.dorrorel.activity.ui.user.MessageDetailFragment
import com.dorrorel.activity.ui.user.MessageListFragment
import com.dorrorel.activity.ui.user.MessageSettingFragment
import com.dorrorel.activity.ui.user.MissionCenterFragment
import com.dorrorel.activity.ui.user.MyFavoriteCarInfoFragment
import com.dorrorel.activity.ui.user.MyFavoriteContentFragment
import com.dorrorel.activity.ui.user.MyFavoriteForumFragment
import com.dorrorel.activity.ui.user.NetworkTestFragment
import com.dorrorel.activity.ui.user.PersonalCenterFragment
import com.dorrorel.activity.ui.user.PersonalFocusFragment
import com.dorrorel.activity.ui.user.PersonalHeadPortraitFragment
import com.dorrorel.activity.ui.user.PolicySubsidyWebViewFragment
import com.dorrorel.activity.ui.user.PromotionRecommendFragment
import com.dorrorel.activity.ui.user.QualificationFragment
import com.dorrorel.activity.ui.user.RecommendFragment
import com.dorrorel.activity.ui.user.SelectGenderFragment
import com.dorrorel.activity.ui.user.SettingFragment
import com.dorrorel.activity.ui.user.SignDialogFragment
import com.dorrorel.activity.ui.user.SignInFragment
import com.dorrorel.activity.ui.user.SignScreenshotsFragment
import com.dorrorel.activity.ui.user.XcarCoinDetailFragment
import com.dorrorel.activity.ui.user.XcarNotifyFragment
import com.dorrorel.activity.ui.user.homepage.dynamic.HomePageDynamicListFragment
import com.dorrorel.activity.ui.user.signin.SignInNewFragment
import com.dorrorel.activity.ui.user.wallet.setcrashpd.CrashPasswordFragment
import com.dorrorel.activity.ui.user.wallet.wallethome.WalletHomePageFragment
import com.dorrorel.activity.ui.user.wallet.walletlist.WalletListFragment
import com.dorrorel.activity.ui.user.wallet.walletsafety.WalletSafetyFragment
import com.dorrorel.activity.ui.xbb.CommunityFilteredPostListFragment
import com.dorrorel.activity.ui.xbb.CommunityHotPostListFragment
import com.dorrorel.activity.ui.xbb.XBBDetailFragment
import com.dorrorel.activity.ui.xbb.XbbLightArticleFragment
import com.dorrorel.activity.ui.xbb.XbbListFragment
import com.dorrorel.activity.ui.xbb.XbbSearchLocationAutoCompleteFragment
import com.dorrorel.activity.ui.xbb.XbbSearchLocationFragment
import com.dorrorel.activity.ui.xbb.XbbShortVideoFragment
import com.dorrorel.activity.ui.xbb.XbbShortVideoProtocolDialog
import com.dorrorel.activity.ui.xbb.XbbVideoListFragment
import com.dorrorel.comp.account.AccountAndSecurityFragment
import com.dorrorel.comp.account.AccountChangeBindFragment
import com.dorrorel.comp.account.AccountEmailBindFragment
import com.dorrorel.comp.account.AccountFragment
import com.dorrorel.comp.account.AccountResetPhoneFragment
import com.dorrorel.comp.account.AccountSetPhoneFragment
import com.dorrorel.comp.account.AccountUNameLoginFragment
import com.dorrorel.comp.account.BindPhoneFragment
import com.dorrorel.comp.account.InputPhoneFragment
import com.dorrorel.comp.account.LoginRegisterFragment
import com.dorrorel.comp.account.QQLoginFragment
import com.dorrorel.comp.account.ThirdImproveInfoFragment
import com.dorrorel.comp.account.VerificationCodeLoginFragment
import com.dorrorel.comp.articles.detail.ArticleDetailContentFragment
import com.dorrorel.comp.articles.detail.ArticleDetailRecommendFragment
import com.dorrorel.comp.articles.detail.MarketDetailActivity
import com.dorrorel.comp.articles.reply.ArticleReplyListFragment
import com.dorrorel.comp.cars.activity.CarsDetailFragment
import com.dorrorel.comp.cars.fragment.CarContentDetailFragment
import com.dorrorel.comp.cars.fragment.CarWholeBasicSlideFragment
import com.dorrorel.comp.cars.fragment.CarWholeCategorySlideFragment
import com.dorrorel.comp.cars.fragment.CarsDetailNextFragment
import com.dorrorel.comp.geo.GeoCityFragment
import com.dorrorel.comp.geo.GeoProvinceFragment
import com.dorrorel.comp.geo.GeoSearchFragment
import com.dorrorel.comp.live.detail.LiveDetailContainerFragment
import com.dorrorel.comp.monitors.tracker.ITrackerHelperExt
import com.dorrorel.comp.personal.fragment.ToolsFragment
import com.dorrorel.comp.self.media.detail.SelfMediaDetailContentFragment
import com.dorrorel.comp.self.media.fragment.ArticleSelfMediaFragment
import com.dorrorel.lib.media.MediaBoxFragment
import com.dorrorel.lib.media.MediaBoxPreviewActivity

import java.util.HashMap

/**
 * Implements ITrackerHelperExt with no fields and no constructor arguments, so every instance
 * behaves the same and the whole mapping lives in the when-chain below. Adding a class to tracking
 * means adding one branch that pairs its class literal with a name string.
 */
class ITrackerHelperExtImpl : ITrackerHelperExt {

    /**
     * Gets its result by exact class identity: o.javaClass is compared with each listed Class
     * object, so a subclass of a listed fragment does not inherit its parent's name and gets null
     * unless it has its own branch. Several classes map to the same string, for example
     * ArticleReplyListFragment and CommentListFragment both give "comment". The returned name
     * alone therefore does not tell which class produced it.
     */
    override fun getTrackName(context: Context, o: Any): String? {

        //对象为整个页面的话用整个页面的名字，如果是某个模块用模块名加前缀
        val clazz = o.javaClass
        // when compares clazz with each branch from top to bottom using equals and stops at the
        // first match. The inner return in each branch leaves the method at once, so the outer
        // return never receives a value. If a class is listed more than once, only its earliest
        // branch ever produces a name, so a new branch for an already listed class changes
        // nothing.
        return when (clazz) {
            AdsPictureFragment::class.java -> return "startAds"
            ArticleRecommendFragment::class.java -> return "recommandPage"
            OriginalCreateFragment::class.java -> return "originalPage"
            ArticleFilteredPostFragment::class.java -> return "essencePostPage"
            ArticleHotPostListFragment::class.java -> return "24HotPage"
            XTVListFragment::class.java -> return "originalVideo"
            ArticleXAttitudeFragment::class.java -> return "xAtitudePage"
            ArticleFragment::class.java -> return "homePageClass"
            ArticlePostListFragment::class.java -> return "bbsListHome"
            // "subBBSCommon" here and "subBBSLabel" on the next line start with "sub", the same
            // prefix the search-result names use further down. A check on "sub" alone therefore
            // does not single out search results.
            SubscribeCommonForumsFragment::class.java -> return "subBBSCommon"
            SubscribeFragment::class.java -> return "subBBSLabel"
            ArticleXAttitudeDetailFragment::class.java -> return "xAtitudeDetail"
            ArticleDetailContentFragment::class.java -> return "articalDetail"
            ArticleReplyListFragment::class.java -> return "comment"
            CommentListFragment::class.java -> return "comment"
            AuthorImagesFragment::class.java -> return "postImage"
            LoveCarFragment::class.java -> return "bbsCar"
            ForumInfoFragment::class.java -> return "bbsInfo"
            PostListFragment::class.java -> return "postList"
            PostDetailFragment::class.java -> return "postDetail"
            PublishFragment::class.java -> return "postPublish"
            // The parameter is typed Any rather than Fragment. That is what lets activity classes
            // such as MediaBoxPreviewActivity and MarketDetailActivity, and dialog classes such as
            // XbbShortVideoProtocolDialog, be matched the same way as fragments.
            MediaBoxFragment::class.java -> return "imageSelect"
            MyFavoriteContentFragment::class.java -> return "favoriteContent"
            MyFavoriteForumFragment::class.java -> return "favoriteBBS"
            MyFavoriteCarInfoFragment::class.java -> return "favoriteCar"
            // WebViewFragment and TitledWebViewFragment are checked in separate branches but both
            // give "webView". Events from the titled variant are therefore reported under the same
            // name as the plain one.
            WebViewFragment::class.java -> return "webView"
            ToolsFragment::class.java -> return "toolsPage"
            ContrastFragment::class.java -> return "carCompareList"
            CarBrandsSlideFragment::class.java -> return "drawerCarBrand"
            // Strings are returned verbatim, including letter case. "drawerCarLIst" here and the
            // one for CarSubBrandsFragment further down must stay character-for-character
            // identical for both classes to report the same name.
            CarListFragment::class.java -> return "drawerCarLIst"
            CalculatorSimpleFragmentNew::class.java -> return "calculatorFull"
            CalculatorLoanFragmentNew::class.java -> return "calculatorLoan" // 贷款计算器
            CalculatorCarInsuranceFragment::class.java -> return "calculatorInsurance"
            TitledWebViewFragment::class.java -> return "webView"
            CarBrandsFragment::class.java -> return "carFind"
            CarConditionFragment::class.java -> return "carSelect"
            // CarConditionResultFragment and CarConditionResultNewFragment on the next line both
            // give "carSelectResult". Both classes report under one name, and the name alone
            // cannot tell them apart.
            CarConditionResultFragment::class.java -> return "carSelectResult"
            CarConditionResultNewFragment::class.java -> return "carSelectResult"
            CarBrandsSeriesPageFragment::class.java -> return "drawerCarSeries"
            // CarSeriesFragment gives "carSeriesDetail", while CarSeriesFragmentNew further down
            // gives "nest_carSeriesDetail". The two strings differ, so an exact match on one never
            // picks up the other.
            CarSeriesFragment::class.java -> return "carSeriesDetail"
            AskPriceFragment::class.java -> return "askPrice"
            GeoProvinceFragment::class.java -> return "drawerProvince"
            GeoCityFragment::class.java -> return "drawerCity"
            CarImageSummaryFragment::class.java -> return "carImageList"
            CarImageCarListFragment::class.java -> return "imageCarList"
            CarColorListFragment::class.java -> return "imageCarColor"
            CarImageListFragment::class.java -> return "carSubImageList"
            // "carConfiguration" is also returned for CompareResultFragment further down, so two
            // unrelated branches feed one name.
            ContrastResultFragment::class.java -> return "carConfiguration"
            SectionDrawerFragment::class.java -> return "drawerSection"
            DealerListFragment::class.java -> return "dealerList"
            XbbListFragment::class.java -> return "xbbhome"
            TopicListFragment::class.java -> return "topicList"
            TopicHomeListFragment::class.java -> return "topicDetail"
            XBBDetailFragment::class.java -> return "xbbDetail"
            XbbVideoListFragment::class.java -> return "BBSVideoList"
            XbbLightArticleFragment::class.java -> return "imagePublish"
            ArticleFocusFragment::class.java -> return "xbbFollow"
            // HomePageFragment and PersonalCenterFragment further down both give "personalPage".
            // HomePageDynamicListFragment near the end extends that string as
            // "personalPage_original".
            HomePageFragment::class.java -> return "personalPage"
            MessageCenterFragment::class.java -> return "messagePage"
            XcarNotifyFragment::class.java -> return "notify"
            HistoryNotifyFragment::class.java -> return "historyNotify"
            MessageListFragment::class.java -> return "messageList"
            MessageDetailFragment::class.java -> return "messageDetail"
            PersonalCenterFragment::class.java -> return "personalPage"
            // FanAndFollowListFragment and FollowListFragment both give "FollowList", with a
            // capital F, unlike most names here, which start lower case.
            FanAndFollowListFragment::class.java -> return "FollowList"
            XcarCoinDetailFragment::class.java -> return "fictCoin"
            SignInFragment::class.java -> return "markDaily"
            SignScreenshotsFragment::class.java -> return "markShare"
            DraftBoxFragment::class.java -> return "postDraft"
            XBBDraftBoxFragment::class.java -> return "xbbDraft"
            MissionCenterFragment::class.java -> return "taskPage"
            PromotionRecommendFragment::class.java -> return "promotionPage"
            SettingFragment::class.java -> return "setting"
            // AccountFragment gives "account_manage", and WalletHomePageFragment near the end
            // gives plain "account". Because "account" is also the start of "account_manage" and
            // "accountSecurity", anything reading these names must compare whole strings, not
            // prefixes.
            AccountFragment::class.java -> return "account_manage"
            AccountAndSecurityFragment::class.java -> return "accountSecurity"
            AccountChangeBindFragment::class.java -> return "changeMobile"
            AccountSetPhoneFragment::class.java -> return "verification"
            AccountResetPhoneFragment::class.java -> return "resetPassword"
            BindPhoneFragment::class.java -> return "bindMobile"
            AccountEmailBindFragment::class.java -> return "bindEmail"
            MessageSettingFragment::class.java -> return "pushSetting"
            FeedbackFragment::class.java -> return "feedback"
            NetworkTestFragment::class.java -> return "netTest"
            RecommendFragment::class.java -> return "invite"
            AboutFragment::class.java -> return "aboutUs"
            GuidanceMapFragment::class.java -> return "versionGuide"
            QualificationFragment::class.java -> return "qualification"
            PersonalHeadPortraitFragment::class.java -> return "changePortrait"
            QQLoginFragment::class.java -> return "qqLogin"
            SelectGenderFragment::class.java -> return "genderSelect"
            ThirdImproveInfoFragment::class.java -> return "thirdImproveInfp"
            SearchFragment::class.java -> return "search"
            // SearchMultiResultFragment gives plain "searchResult". The per-type search classes
            // further down give names of the form "sub…Result", e.g. SearchNewsResultFragment
            // gives "subNewsSearchResult" and SearchVideoResultFragment gives "subVideoResult".
            // The name does not follow a single stem, so each must be matched by its full string.
            SearchMultiResultFragment::class.java -> return "searchResult"
            InputPhoneFragment::class.java -> return "mobileLogin"
            LoginRegisterFragment::class.java -> return "login"
            MediaBoxPreviewActivity::class.java -> return "imageScaleSelect"
            CarBrandsHotFragment::class.java -> return "hotCar"
            CarBrandsFavoriteFragment::class.java -> return "carFavorite"
            CarBrandsHistoryFragment::class.java -> return "carHistory"
            CarSubBrandsFragment::class.java -> return "drawerCarLIst"
            CarImageGalleryFragment::class.java -> return "carScaleImage"
            DealerDetailFragment::class.java -> return "dealerPage"
            CarInfoFragment::class.java -> return "carInfroDetail"
            // Worked example of the prefixed module name: the page CarSeriesFragmentNew is named
            // "nest_carSeriesDetail" further down. This class's name is that page name, an
            // underscore and "carNews", giving "nest_carSeriesDetail_carNews". New modules of that
            // page should follow the same pattern.
            CarNewsListFragment::class.java -> return "nest_carSeriesDetail_carNews"
            CarSeriesVideoFragment::class.java -> return "carVideo"
            XTVInfoVideoListFragment::class.java -> return "videoList"
            CarMaintainceHomeFragment::class.java -> return "carMaintain"
            CommunityForumListFragment::class.java -> return "BBSHome"
            CommunityHotPostListFragment::class.java -> return "bbsHotPost"
            CommunityFilteredPostListFragment::class.java -> return "bbsEssencePost"
            AccountUNameLoginFragment::class.java -> return "uNameLogin"
            FollowListFragment::class.java -> return "FollowList"
            VerificationCodeLoginFragment::class.java -> return "codeInput"
            AskPriceResultFragment::class.java -> return "askpriceResult"
            // CarSeriesCutPriceFragment and CarSeriesCutPriceListFragment further down both give
            // "nest_carSeriesDetail_carCutPrice". Both are reported as the same module of the
            // series page.
            CarSeriesCutPriceFragment::class.java -> return "nest_carSeriesDetail_carCutPrice"
            CutPriceDetailFragment::class.java -> return "carcuPriceDetail"
            // These search branches, together with TopicSearchResultFragment,
            // SearchVideoResultFragment and SearchSelfMediaResultFragment further down, all return
            // names starting with "sub". SearchAutoCompleteFragment and CarBrandInfoFragment, just
            // after them, use names without that prefix.
            SearchCommunityFragment::class.java -> return "subPostSearchResult"
            SearchSeriesFragment::class.java -> return "subCarFindResult"
            SearchCarResultFragment::class.java -> return "subCarSearchResult"
            SearchNewsResultFragment::class.java -> return "subNewsSearchResult"
            SearchUserResultFragment::class.java -> return "subUserSearchResult"
            SearchAutoCompleteFragment::class.java -> return "searchAssociation"
            CarBrandInfoFragment::class.java -> return "searchBrand"
            ArticleVideoFragment::class.java -> return "videoPage"
            CarDetailExplainImagesFragment::class.java -> return "carShowScaleImage"
            ContrastCarListFragment::class.java -> return "carConfigurationFilter"
            MarketDetailActivity::class.java -> return "carNewsMarket"
            XbbSearchLocationFragment::class.java -> return "xbbLocation"
            XbbSearchLocationAutoCompleteFragment::class.java -> return "xbbLocationSuggest"
            TopicSearchResultFragment::class.java -> return "subTopicSearResult"
            GeoSearchFragment::class.java -> return "cityHomeSearch"
            SearchVideoResultFragment::class.java -> return "subVideoResult"
            LiveDetailContainerFragment::class.java -> return "liveDetail"
            ArticleLiveListFragment::class.java -> return "liveList"
            ArticleNewEnergyListFragment::class.java -> return "newEnergy"
            PolicySubsidyWebViewFragment::class.java -> return "subsidy"
            ArticleLiveNoticeListFragment::class.java -> return "liveAdvance"
            // The five branches from here down to CarWholeCategorySlideFragment all start with
            // "carFullImage" and differ only in their endings: Home, Choose, Type, Detail and
            // TypeChoose.
            CarsDetailFragment::class.java -> return "carFullImageHome"
            CarWholeBasicSlideFragment::class.java -> return "carFullImageChoose"
            CarsDetailNextFragment::class.java -> return "carFullImageType"
            CarContentDetailFragment::class.java -> return "carFullImageDetail"
            CarWholeCategorySlideFragment::class.java -> return "carFullImageTypeChoose"
            ComboFragment::class.java -> return "homeDynamicPage"
            // Whole page of the nested car-series group: every "nest_carSeriesDetail_…" name in
            // this chain is this string plus an underscore and a module word. Renaming it here
            // without renaming those would break the shared prefix.
            CarSeriesFragmentNew::class.java -> return "nest_carSeriesDetail"
            CarSeriesDealersChannelFragment::class.java -> return "nest_carSeriesDetail_dealerList"
            CarSeriesCutPriceListFragment::class.java -> return "nest_carSeriesDetail_carCutPrice"
            // CarSeriesForumChannelFragment and SeriesPostListFragment near the end both give
            // "nest_carSeriesDetail_carPostList". Both report as the same module.
            CarSeriesForumChannelFragment::class.java -> return "nest_carSeriesDetail_carPostList"
            CarPublicPraiseFragement::class.java -> return "nest_carSeriesDetail_carPraise"
            CarSeriesCarChannelFragment::class.java -> return "nest_carSeriesDetail_carSeriesCar"
            CompareResultFragment::class.java -> return "carConfiguration"
            UseCarHomeFragment::class.java -> return "useCarHome"
            UseCarDriverEditFragment::class.java -> return "addCar"
            UseCarPageItemFragment::class.java -> return "userCarNewsList"
            UseCarMineListFragment::class.java -> return "manageMyCar"
            CultureSubpageFragment::class.java -> return "CultureExtendPage"
            PersonalFocusFragment::class.java -> return "personalFocus"
            UseCarPageItemFragment::class.java -> return "usesCarHome"
            XbbShortVideoProtocolDialog::class.java -> return "videoProtocols"
            XbbShortVideoFragment::class.java -> return "videoPublish"
            // HistoryIndexFragment gives "personal_history". The three history index classes a few
            // lines down all give plain "history", so they cannot be told apart by name, and none
            // of them matches this one.
            HistoryIndexFragment::class.java -> return "personal_history"
            // NewPostListFragment and NewPostListPagerFragment both give "postlist_B". The
            // lower-case "l" differs from PostListFragment's "postList" above, so an exact match
            // on one misses the other. ForumDetailsFragment ("bbsinfo_B") and
            // PostDetailFragmentNew ("postDetail_B") follow the same "_B" ending.
            NewPostListFragment::class.java -> return "postlist_B"
            LiveDetailContainerFragment::class.java -> return "liveDetail"
            HistoryContentIndexFragment::class.java -> return "history"
            HistoryCarIndexFragment::class.java -> return "history"
            HistoryForumFragment::class.java -> return "history"
            NewPostListPagerFragment::class.java -> return "postlist_B"
            ForumDetailsFragment::class.java -> return "bbsinfo_B"
            AuthorImageSetFragment::class.java -> return "postalbum"
            VrWebViewFragment::class.java -> return "VRWebView"
            ArticleCultureFragment::class.java -> return "CultureHome"
            ArticleNewEnergyListFragment::class.java -> return "CarFindNewEnergy"
            TopSellingFragment::class.java -> return "HotList"
            DiscountFragment::class.java -> return "DiscountInfor"
            NewCarsLaunchHomeFragment::class.java -> return "NewCar"
            // The three compare classes share the stem "CarCompare_" and differ only in their
            // suffixes: config, photo and quote.
            NewCompareResultFragment::class.java -> return "CarCompare_config"
            ExterioAndInterioFragmnet::class.java -> return "CarCompare_photo"
            QuoteFragment::class.java -> return "CarCompare_quote"
            FindCarNewEnergyFragment::class.java -> return "CarFindNewEnergy"
            SignInNewFragment::class.java -> return "signIn"
            // "newEnergy_cardApply" has the form of the name ArticleNewEnergyListFragment gets
            // earlier ("newEnergy"), plus an underscore and a suffix, the same shape as the
            // nest_carSeriesDetail module names.
            HandBookFragment::class.java -> return "newEnergy_cardApply"
            ArticleDetailRecommendFragment::class.java -> return "relevantRecommendation"
            SeriesPostListFragment::class.java -> return "nest_carSeriesDetail_carPostList"
            InformationFragment::class.java -> return "personalInfor"
            SignDialogFragment::class.java -> return "signAutoBox"
            SearchForumFragment::class.java -> return "bbs_searchresult"
            ArticleSelfMediaFragment::class.java -> return "mediaChannel"
            SelfMediaDetailContentFragment::class.java -> return "mediaArticalDetail"
            // The four wallet classes here give "account", "accountDetail", "accountSafety" and
            // "drawSet". The first three share "account" as a stem with the account classes above,
            // so only full-string comparison tells wallet and account names apart.
            WalletHomePageFragment::class.java -> return "account"
            WalletListFragment::class.java -> return "accountDetail"
            WalletSafetyFragment::class.java -> return "accountSafety"
            CrashPasswordFragment::class.java -> return "drawSet"

            // The motorcycle branches mostly start with "motor". "findMotorcycle" and
            // "newMotorcycleList" are the exceptions. "motorcycleDetailsYe" is a stem that three
            // later names extend with "Pic", "PeiZhi" and "PicDetails". The strings are kept as
            // they stand, because callers receive them verbatim.
            MotoHomeFragment::class.java -> return "findMotorcycle"
            NewMotoLaunchListFragment::class.java -> return "newMotorcycleList"
            MotoCompareFragment::class.java -> return "motorcyclePK"
            MotoDealerListFragment::class.java -> return "motorcycleDistributor"
            MotoDealerDetailPageFragment::class.java -> return "motorcycleDistributorDetails"
            MotoConditionResultFragment::class.java -> return "motorcycleResults"
            MotoMoreConditionFragment::class.java -> return "motorcycleResultsMores"
            MotoBrandInfoFragment::class.java -> return "motorHotBrands"
            MotoInfoFragment::class.java -> return "motorcycleDetailsYe"
            MotoImageListHomeFragment::class.java -> return "motorcycleDetailsYePic"
            MotoConfigurationFragment::class.java -> return "motorcycleDetailsYePeiZhi"
            MotoImageListFragment::class.java -> return "motorcycleDetailsYePicDetails"
            ArticleMotoListFragment::class.java -> return "motorcycleShouye"
            FocusFragment::class.java -> return "BBSfollow"
            PostDetailFragmentNew::class.java -> return "postDetail_B"
            HomePageDynamicListFragment::class.java -> return "personalPage_original"
            // TopicHomeFragment gives "topicDetail", the same string TopicHomeListFragment gets
            // above. TopicHomeListNewFragment on the next branch appends "List" to it, giving
            // "topicDetailList".
            TopicHomeFragment::class.java -> return "topicDetail"
            SearchSelfMediaResultFragment::class.java -> return "subSelfMediaResult"
            TopicHomeListNewFragment::class.java -> return "topicDetailList"

            else -> {
                // Every class without a branch ends here, including subclasses of listed classes.
                // Callers get null, not an empty string, and must treat it as "no tracking name".
                return null
            }
        }
    }

    /**
     * Supplies the extra key-value pairs reported for an object alongside its name. Here the
     * result does not depend on o: every call gives an empty map, whether or not getTrackName
     * knows the class.
     */
    override fun getTrackProperties(context: Context, o: Any): Map<String, Any> {
        // A new HashMap is built on each call and nothing in this class keeps a reference to it,
        // so no two callers share the same instance.
        return HashMap()
    }

}
