/*
 * Builds one DAO per entity for a single session from the DaoConfig map that DaoMaster prepared.
 * The constructor works in three passes: it clones each config and gives the clone an identity
 * scope of the requested type, then constructs each DAO with its config and this session, then
 * registers each DAO under its entity class so the generic methods of AbstractDaoSession can find
 * it. The cloned configs are the session's own state; clear empties their identity scopes, and the
 * getters return the same DAO instances for the whole life of the session.
 */
package com.dorrorel.comp.db.dao;

import com.dorrorel.comp.db.article.data.Channel;
import com.dorrorel.comp.db.article.data.Subscribes;
import com.dorrorel.comp.db.common.data.Footprint;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.comp.db.data.Action;
import com.dorrorel.comp.db.data.BackgroundInfo;
import com.dorrorel.comp.db.data.BottomView;
import com.dorrorel.comp.db.data.CarContrast;
import com.dorrorel.comp.db.data.CarHistory;
import com.dorrorel.comp.db.data.CarSeriesHistory;
import com.dorrorel.comp.db.data.City;
import com.dorrorel.comp.db.data.CommonForum;
import com.dorrorel.comp.db.data.Draft;
import com.dorrorel.comp.db.data.HotCity;
import com.dorrorel.comp.db.data.Message;
import com.dorrorel.comp.db.data.MessageDraft;
import com.dorrorel.comp.db.data.MessageIndex;
import com.dorrorel.comp.db.data.MotoCarContrast;
import com.dorrorel.comp.db.data.MotoHistory;
import com.dorrorel.comp.db.data.NavigationBottomInfo;
import com.dorrorel.comp.db.data.Paragraph;
import com.dorrorel.comp.db.data.Province;
import com.dorrorel.comp.db.data.ProvinceLetter;
import com.dorrorel.comp.db.data.SearchHistory;
import com.dorrorel.comp.db.data.XBBDraft;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds the identity scope that its DAO uses
     * for as long as this session lives.
     */
    private final DaoConfig channelDaoConfig;
    private final DaoConfig subscribesDaoConfig;
    private final DaoConfig footprintDaoConfig;
    private final DaoConfig messageDaoConfig;
    private final DaoConfig hotCityDaoConfig;
    private final DaoConfig backgroundInfoDaoConfig;
    private final DaoConfig xBBDraftDaoConfig;
    private final DaoConfig carSeriesHistoryDaoConfig;
    private final DaoConfig provinceLetterDaoConfig;
    /**
     * Holds the CommonForum identity scope, which clear empties through clearIdentityScope.
     */
    private final DaoConfig commonForumDaoConfig;
    private final DaoConfig bottomViewDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig motoHistoryDaoConfig;
    private final DaoConfig motoCarContrastDaoConfig;
    private final DaoConfig actionDaoConfig;
    private final DaoConfig cityDaoConfig;
    private final DaoConfig messageIndexDaoConfig;
    private final DaoConfig carContrastDaoConfig;
    private final DaoConfig paragraphDaoConfig;
    private final DaoConfig carHistoryDaoConfig;
    private final DaoConfig provinceDaoConfig;
    private final DaoConfig accountDaoConfig;
    private final DaoConfig draftDaoConfig;
    private final DaoConfig messageDraftDaoConfig;
    private final DaoConfig navigationBottomInfoDaoConfig;

    /**
     * One DAO per entity, created once in the constructor and handed out by the getters below.
     */
    private final ChannelDao channelDao;
    private final SubscribesDao subscribesDao;
    private final FootprintDao footprintDao;
    private final MessageDao messageDao;
    private final HotCityDao hotCityDao;
    private final BackgroundInfoDao backgroundInfoDao;
    private final XBBDraftDao xBBDraftDao;
    private final CarSeriesHistoryDao carSeriesHistoryDao;
    private final ProvinceLetterDao provinceLetterDao;
    /**
     * Built with this session, which it stores and passes to each CommonForum it attaches.
     */
    private final CommonForumDao commonForumDao;
    private final BottomViewDao bottomViewDao;
    private final SearchHistoryDao searchHistoryDao;
    private final MotoHistoryDao motoHistoryDao;
    private final MotoCarContrastDao motoCarContrastDao;
    private final ActionDao actionDao;
    private final CityDao cityDao;
    private final MessageIndexDao messageIndexDao;
    private final CarContrastDao carContrastDao;
    private final ParagraphDao paragraphDao;
    private final CarHistoryDao carHistoryDao;
    private final ProvinceDao provinceDao;
    private final AccountDao accountDao;
    private final DraftDao draftDao;
    private final MessageDraftDao messageDraftDao;
    private final NavigationBottomInfoDao navigationBottomInfoDao;

    /**
     * Called by DaoMaster.newSession with the master's own map; type applies alike to every DAO,
     * so one session never mixes cached and uncached DAOs.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map belongs to DaoMaster and is shared by all its sessions, so each config is cloned
        // before a scope is set; setting the scope on the shared config would make every session
        // share one entity cache. If a DAO class was not registered in the master, get returns
        // null and clone throws a NullPointerException.
        channelDaoConfig = daoConfigMap.get(ChannelDao.class).clone();
        // With IdentityScopeType.Session this creates an empty cache keyed by primary key; with
        // None no cache is kept and clear later has nothing to empty.
        channelDaoConfig.initIdentityScope(type);

        // The same clone-then-initialise pair repeats for each DAO below, in the order of
        // DaoMaster's lists.
        subscribesDaoConfig = daoConfigMap.get(SubscribesDao.class).clone();
        subscribesDaoConfig.initIdentityScope(type);

        footprintDaoConfig = daoConfigMap.get(FootprintDao.class).clone();
        footprintDaoConfig.initIdentityScope(type);

        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        hotCityDaoConfig = daoConfigMap.get(HotCityDao.class).clone();
        hotCityDaoConfig.initIdentityScope(type);

        backgroundInfoDaoConfig = daoConfigMap.get(BackgroundInfoDao.class).clone();
        backgroundInfoDaoConfig.initIdentityScope(type);

        xBBDraftDaoConfig = daoConfigMap.get(XBBDraftDao.class).clone();
        xBBDraftDaoConfig.initIdentityScope(type);

        carSeriesHistoryDaoConfig = daoConfigMap.get(CarSeriesHistoryDao.class).clone();
        carSeriesHistoryDaoConfig.initIdentityScope(type);

        provinceLetterDaoConfig = daoConfigMap.get(ProvinceLetterDao.class).clone();
        provinceLetterDaoConfig.initIdentityScope(type);

        // Under IdentityScopeType.Session this scope is keyed by forum id, so a forum loaded twice
        // in this session comes back as the same object while the scope holds it.
        commonForumDaoConfig = daoConfigMap.get(CommonForumDao.class).clone();
        commonForumDaoConfig.initIdentityScope(type);

        bottomViewDaoConfig = daoConfigMap.get(BottomViewDao.class).clone();
        bottomViewDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        motoHistoryDaoConfig = daoConfigMap.get(MotoHistoryDao.class).clone();
        motoHistoryDaoConfig.initIdentityScope(type);

        motoCarContrastDaoConfig = daoConfigMap.get(MotoCarContrastDao.class).clone();
        motoCarContrastDaoConfig.initIdentityScope(type);

        actionDaoConfig = daoConfigMap.get(ActionDao.class).clone();
        actionDaoConfig.initIdentityScope(type);

        cityDaoConfig = daoConfigMap.get(CityDao.class).clone();
        cityDaoConfig.initIdentityScope(type);

        messageIndexDaoConfig = daoConfigMap.get(MessageIndexDao.class).clone();
        messageIndexDaoConfig.initIdentityScope(type);

        carContrastDaoConfig = daoConfigMap.get(CarContrastDao.class).clone();
        carContrastDaoConfig.initIdentityScope(type);

        paragraphDaoConfig = daoConfigMap.get(ParagraphDao.class).clone();
        paragraphDaoConfig.initIdentityScope(type);

        carHistoryDaoConfig = daoConfigMap.get(CarHistoryDao.class).clone();
        carHistoryDaoConfig.initIdentityScope(type);

        provinceDaoConfig = daoConfigMap.get(ProvinceDao.class).clone();
        provinceDaoConfig.initIdentityScope(type);

        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        draftDaoConfig = daoConfigMap.get(DraftDao.class).clone();
        draftDaoConfig.initIdentityScope(type);

        messageDraftDaoConfig = daoConfigMap.get(MessageDraftDao.class).clone();
        messageDraftDaoConfig.initIdentityScope(type);

        // After this pair every config has its scope, which the DAO constructors below depend on.
        navigationBottomInfoDaoConfig = daoConfigMap.get(NavigationBottomInfoDao.class).clone();
        navigationBottomInfoDaoConfig.initIdentityScope(type);

        // Each DAO takes its identity scope from its config when it is built, which is why all
        // configs are initialised above first; passing this lets DAOs such as CommonForumDao hand
        // the session to the entities they attach.
        channelDao = new ChannelDao(channelDaoConfig, this);
        subscribesDao = new SubscribesDao(subscribesDaoConfig, this);
        footprintDao = new FootprintDao(footprintDaoConfig, this);
        messageDao = new MessageDao(messageDaoConfig, this);
        hotCityDao = new HotCityDao(hotCityDaoConfig, this);
        backgroundInfoDao = new BackgroundInfoDao(backgroundInfoDaoConfig, this);
        xBBDraftDao = new XBBDraftDao(xBBDraftDaoConfig, this);
        carSeriesHistoryDao = new CarSeriesHistoryDao(carSeriesHistoryDaoConfig, this);
        provinceLetterDao = new ProvinceLetterDao(provinceLetterDaoConfig, this);
        // Gets the config cloned above, so its cache belongs to this session alone.
        commonForumDao = new CommonForumDao(commonForumDaoConfig, this);
        bottomViewDao = new BottomViewDao(bottomViewDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        motoHistoryDao = new MotoHistoryDao(motoHistoryDaoConfig, this);
        motoCarContrastDao = new MotoCarContrastDao(motoCarContrastDaoConfig, this);
        actionDao = new ActionDao(actionDaoConfig, this);
        cityDao = new CityDao(cityDaoConfig, this);
        messageIndexDao = new MessageIndexDao(messageIndexDaoConfig, this);
        carContrastDao = new CarContrastDao(carContrastDaoConfig, this);
        paragraphDao = new ParagraphDao(paragraphDaoConfig, this);
        carHistoryDao = new CarHistoryDao(carHistoryDaoConfig, this);
        provinceDao = new ProvinceDao(provinceDaoConfig, this);
        accountDao = new AccountDao(accountDaoConfig, this);
        draftDao = new DraftDao(draftDaoConfig, this);
        messageDraftDao = new MessageDraftDao(messageDraftDaoConfig, this);
        navigationBottomInfoDao = new NavigationBottomInfoDao(navigationBottomInfoDaoConfig, this);

        // Registration maps the entity class to its DAO, so the generic session methods, such as
        // insert or load by entity class, pick the right DAO; an entity class left out here cannot
        // be used through those methods.
        registerDao(Channel.class, channelDao);
        registerDao(Subscribes.class, subscribesDao);
        registerDao(Footprint.class, footprintDao);
        registerDao(Message.class, messageDao);
        registerDao(HotCity.class, hotCityDao);
        registerDao(BackgroundInfo.class, backgroundInfoDao);
        registerDao(XBBDraft.class, xBBDraftDao);
        registerDao(CarSeriesHistory.class, carSeriesHistoryDao);
        registerDao(ProvinceLetter.class, provinceLetterDao);
        // Example: passing a CommonForum to the session's generic insert looks up
        // CommonForum.class and uses commonForumDao.
        registerDao(CommonForum.class, commonForumDao);
        registerDao(BottomView.class, bottomViewDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(MotoHistory.class, motoHistoryDao);
        registerDao(MotoCarContrast.class, motoCarContrastDao);
        registerDao(Action.class, actionDao);
        registerDao(City.class, cityDao);
        registerDao(MessageIndex.class, messageIndexDao);
        registerDao(CarContrast.class, carContrastDao);
        registerDao(Paragraph.class, paragraphDao);
        registerDao(CarHistory.class, carHistoryDao);
        registerDao(Province.class, provinceDao);
        registerDao(Account.class, accountDao);
        registerDao(Draft.class, draftDao);
        registerDao(MessageDraft.class, messageDraftDao);
        // After this last registration the session serves every entity class whose DAO DaoMaster
        // registered.
        registerDao(NavigationBottomInfo.class, navigationBottomInfoDao);
    }
    
    /**
     * Empties every cached entity of this session, so later loads read rows again instead of
     * returning cached objects; objects callers already hold are left as they are but are no
     * longer tracked. Under IdentityScopeType.None each call does nothing.
     */
    public void clear() {
        // Scopes are cleared in the order they were created; a config left out of this list keeps
        // its cache after clear.
        channelDaoConfig.clearIdentityScope();
        subscribesDaoConfig.clearIdentityScope();
        footprintDaoConfig.clearIdentityScope();
        messageDaoConfig.clearIdentityScope();
        hotCityDaoConfig.clearIdentityScope();
        backgroundInfoDaoConfig.clearIdentityScope();
        xBBDraftDaoConfig.clearIdentityScope();
        carSeriesHistoryDaoConfig.clearIdentityScope();
        provinceLetterDaoConfig.clearIdentityScope();
        commonForumDaoConfig.clearIdentityScope();
        bottomViewDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        motoHistoryDaoConfig.clearIdentityScope();
        motoCarContrastDaoConfig.clearIdentityScope();
        actionDaoConfig.clearIdentityScope();
        cityDaoConfig.clearIdentityScope();
        messageIndexDaoConfig.clearIdentityScope();
        carContrastDaoConfig.clearIdentityScope();
        paragraphDaoConfig.clearIdentityScope();
        carHistoryDaoConfig.clearIdentityScope();
        provinceDaoConfig.clearIdentityScope();
        accountDaoConfig.clearIdentityScope();
        draftDaoConfig.clearIdentityScope();
        messageDraftDaoConfig.clearIdentityScope();
        // After the last call every cache of this session is empty, while the DAOs and configs
        // themselves are kept and stay usable.
        navigationBottomInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, never a new one, so all callers of a
     * session share its identity scopes.
     */
    public ChannelDao getChannelDao() {
        return channelDao;
    }

    public SubscribesDao getSubscribesDao() {
        return subscribesDao;
    }

    public FootprintDao getFootprintDao() {
        return footprintDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public HotCityDao getHotCityDao() {
        return hotCityDao;
    }

    public BackgroundInfoDao getBackgroundInfoDao() {
        return backgroundInfoDao;
    }

    public XBBDraftDao getXBBDraftDao() {
        return xBBDraftDao;
    }

    public CarSeriesHistoryDao getCarSeriesHistoryDao() {
        return carSeriesHistoryDao;
    }

    public ProvinceLetterDao getProvinceLetterDao() {
        return provinceLetterDao;
    }

    /**
     * The returned DAO is the one registered for CommonForum, bound to this session's scope and
     * passing this session to the entities it attaches.
     */
    public CommonForumDao getCommonForumDao() {
        return commonForumDao;
    }

    public BottomViewDao getBottomViewDao() {
        return bottomViewDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public MotoHistoryDao getMotoHistoryDao() {
        return motoHistoryDao;
    }

    public MotoCarContrastDao getMotoCarContrastDao() {
        return motoCarContrastDao;
    }

    public ActionDao getActionDao() {
        return actionDao;
    }

    public CityDao getCityDao() {
        return cityDao;
    }

    public MessageIndexDao getMessageIndexDao() {
        return messageIndexDao;
    }

    public CarContrastDao getCarContrastDao() {
        return carContrastDao;
    }

    public ParagraphDao getParagraphDao() {
        return paragraphDao;
    }

    public CarHistoryDao getCarHistoryDao() {
        return carHistoryDao;
    }

    public ProvinceDao getProvinceDao() {
        return provinceDao;
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public DraftDao getDraftDao() {
        return draftDao;
    }

    public MessageDraftDao getMessageDraftDao() {
        return messageDraftDao;
    }

    /**
     * For a new entity to behave like the others it needs a config field, a DAO field, a clone
     * with initIdentityScope, a DAO, a registration, a clear call and a getter here, plus
     * registerDaoClass and table calls in DaoMaster.
     */
    public NavigationBottomInfoDao getNavigationBottomInfoDao() {
        return navigationBottomInfoDao;
    }

}
