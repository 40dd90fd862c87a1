package com.dorrorel.comp.account;

import com.dorrorel.comp.db.AppSQLiteOpenHelper;
import com.dorrorel.comp.db.dao.AccountDao;
import com.dorrorel.comp.db.dao.DaoMaster;
import com.dorrorel.comp.db.dao.DaoSession;
import com.dorrorel.comp.db.data.Account;
import com.dorrorel.configuration.XcarKt;

import java.util.List;

/**
 * The saved accounts, keyed by uid. The newest login comes first in listDesc. Callers run these
 * off the main thread.
 */
public class AccountManager {

    private AccountManager() {
    }

    private static DaoSession newSession() {
        return new DaoMaster(AppSQLiteOpenHelper.getHelper(XcarKt.sGetApplicationContext()).getWritableDatabase())
                .newSession();
    }

    /**
     * Stores the account, replacing the one with the same uid, and stamps it as the latest login.
     */
    public static void add(DaoSession daoSession, Account account) {
        account.setTime(System.currentTimeMillis());
        daoSession.getAccountDao().insertOrReplace(account);
    }

    public static List<Account> listDesc(DaoSession daoSession) {
        return daoSession.getAccountDao().queryBuilder().orderDesc(AccountDao.Properties.Time).list();
    }

    /**
     * Removes the account and returns the ones left, newest first.
     */
    public static List<Account> delete(DaoSession daoSession, Account account) {
        daoSession.getAccountDao().delete(account);
        return listDesc(daoSession);
    }

    public static List<Account> delete(Account account) {
        return delete(newSession(), account);
    }

    public static void deleteAll() {
        newSession().getAccountDao().deleteAll();
    }

    public static void update(String icon, long uid) {
        AccountDao dao = newSession().getAccountDao();
        Account account = dao.load(uid);
        if (account != null) {
            account.setIcon(icon);
            dao.update(account);
        }
    }

    public static void updateCookie(String cookie, long uid) {
        AccountDao dao = newSession().getAccountDao();
        Account account = dao.load(uid);
        if (account != null) {
            account.setCookie(cookie);
            dao.update(account);
        }
    }

    public static void updateLastSignDay(int day, long uid) {
        AccountDao dao = newSession().getAccountDao();
        Account account = dao.load(uid);
        if (account != null) {
            account.setLastSignDay(day);
            dao.update(account);
        }
    }
}
