/*
 * Caches contact details, a Person record and a user name, in memory and in the session_xml
 * preferences file. getPerson and getUserName answer at once from memory, or else load on an
 * AsyncTask registered under a caller-chosen key, so cancel(key) or clear() can stop the callback.
 * Setters update memory immediately and persist on a new AsyncTask. The calculator person shares
 * the name and telephone keys with the main Person, so the last write wins in storage.
 */
package com.dorrorel.comp.account.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.dorrorel.basic.ext.TextExtensionKt;
import com.dorrorel.configuration.XcarKt;
import com.dorrorel.data.entity.CarInsurancePerson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SessionUtil {

    /**
     * Opened in the constructor with the application context, so the singleton never needs a
     * Context from callers.
     */
    private final SharedPreferences prefs;
    /**
     * Pending read tasks by caller key; an entry is removed when its load finishes or when cancel
     * or clear drops it.
     */
    private final Map<Object, AsyncTask> tasks;
    private Person person, calculatorPerson;
    private String userName;

    private SessionUtil() {
        this.prefs = XcarKt.sGetApplicationContext().getSharedPreferences("session_xml", Context.MODE_PRIVATE);
        this.tasks = new HashMap<>();
    }

    public static SessionUtil getInstance() {
        return SessionUtilHolder.INSTANCE;
    }

    public void clear() {
        Iterator<Map.Entry<Object, AsyncTask>> iterator = tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            cancelTask(iterator.next().getValue());
            iterator.remove();
        }
    }

    public void cancel(Object key) {
        if (tasks != null) {
            cancelTask(tasks.remove(key));
        }
    }

    /**
     * cancel(true) may interrupt doInBackground, and AsyncTask skips onPostExecute for a cancelled
     * task, so its callback never fires.
     */
    private void cancelTask(AsyncTask task) {
        if (task == null) {
            return;
        }

        if (task.isCancelled()) return;

        task.cancel(true);

    }

    /**
     * Answers synchronously when a Person is cached. A CarInsurancePersonCallBack receives the
     * full record; any other callback gets only name and telephone.
     */
    public void getPerson(final Object key, final PersonCallBack callBack) {
        if (person != null) {
            if (callBack instanceof CarInsurancePersonCallBack) {
                ((CarInsurancePersonCallBack) callBack).onCallBack(new CarInsurancePerson(person.provinceId, person.cityName, person.cityId, person.carNumber, person.newCar, person.name, person.telephone));
            } else {
                callBack.onCallBack(person.name, person.telephone);
            }
        } else {
            AsyncTask<Void, Void, Person> task = new AsyncTask<Void, Void, Person>() {
                @Override
                protected Person doInBackground(Void... paramsReader) {
                    return loadPerson();
                }

                @Override
                protected void onPostExecute(Person person) {
                    onPersonLoaded(person);
                }

                protected void onPersonLoaded(Person person) {
                    // If setPerson filled the cache while the load was running, the in-memory copy
                    // wins, so the newer values are not overwritten by the stored ones.
                    if (SessionUtil.this.person != null) {
                        person = SessionUtil.this.person;
                    } else {
                        SessionUtil.this.person = person;
                    }
                    // The entry is dropped before the cancellation check, so a finished task never
                    // lingers in tasks.
                    tasks.remove(key);

                    if (isCancelled()) return;
                    if (callBack != null) {
                        if (callBack instanceof CarInsurancePersonCallBack) {
                            ((CarInsurancePersonCallBack) callBack).onCallBack(new CarInsurancePerson(person.provinceId, person.cityName, person.cityId, person.carNumber, person.newCar, person.name, person.telephone));
                        } else {
                            callBack.onCallBack(person.name, person.telephone);
                        }
                    }
                }
            };
            tasks.put(key, task);
            task.execute();
        }
    }

    /**
     * Missing keys give null strings, 0 ids and false.
     */
    private Person loadPerson() {

        Person person = new Person();
        String name = prefs.getString("name", null);
        String telephone = prefs.getString("telephone", null);
        long provinceId = prefs.getLong("province_id", 0);
        String cityName = prefs.getString("city_name", null);
        long cityId = prefs.getLong("city_id", 0);
        String carNumber = prefs.getString("car_number", null);
        boolean newCar = prefs.getBoolean("isNewCar", false);

        person.name = name;
        person.telephone = telephone;
        person.provinceId = provinceId;
        person.cityName = cityName;
        person.cityId = cityId;
        person.carNumber = carNumber;
        person.newCar = newCar;
        return person;
    }

    /**
     * Loads the stored record synchronously first, so the cached Person keeps its province, city
     * and car fields; only name and telephone are written back.
     */
    public void setPerson(final String name, final String telephone) {
        if (person == null) {
            person = loadPerson();
        }
        person.name = name;
        person.telephone = telephone;

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... paramsWriter) {
                return saveInBackground(paramsWriter);
            }

            protected Void saveInBackground(Void... paramsWriter) {

                prefs.edit().putString("name", name).putString("telephone", telephone).apply();

                return null;
            }


        }.execute();

    }

    public void setPerson(@NonNull final CarInsurancePerson insurancePerson) {
        if (insurancePerson == null) {
            return;
        }
        if (person == null) {
            person = new Person();
        }
        person.provinceId = insurancePerson.getProvinceId();
        person.cityName = insurancePerson.getCityName();
        person.cityId = insurancePerson.getCityId();
        person.carNumber = insurancePerson.getCarNumber();
        person.newCar = insurancePerson.isNewCar();
        person.name = insurancePerson.getName();
        person.telephone = insurancePerson.getTel();
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... paramsWriter) {
                return saveInBackground(paramsWriter);
            }

            protected Void saveInBackground(Void... paramsWriter) {

                prefs.edit().putLong("province_id", insurancePerson.getProvinceId())
                        .putString("city_name", insurancePerson.getCityName())
                        .putLong("city_id", insurancePerson.getCityId())
                        .putString("car_number", insurancePerson.getCarNumber())
                        .putBoolean("isNewCar", insurancePerson.isNewCar())
                        .putString("name", insurancePerson.getName())
                        .putString("telephone", insurancePerson.getTel())
                        .apply();

                return null;
            }


        }.execute();
    }

    /**
     * Keeps a separate in-memory record but writes the same name and telephone keys as setPerson.
     * A later getPerson load with no cached Person therefore returns these values.
     */
    public void setCalculatorPerson(final String name, final String telephone) {
        if (calculatorPerson == null) {
            calculatorPerson = new Person();
        }
        calculatorPerson.name = name;
        calculatorPerson.telephone = telephone;

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... paramsWriter) {
                return saveInBackground(paramsWriter);
            }

            protected Void saveInBackground(Void... paramsWriter) {

                prefs.edit().putString("name", name).putString("telephone", telephone).apply();

                return null;
            }


        }.execute();
    }

    /**
     * A null or empty cached name counts as missing, so lookups go to storage until a non-empty
     * name is stored. The loaded result, even null, replaces the cache.
     */
    public void getUserName(final Object key, final UserNameCallBack callBack) {

        if (!TextExtensionKt.isEmpty(userName)) {
            callBack.onCallBack(userName);
        } else {
            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... paramsReader) {
                    return loadUserName(paramsReader);
                }

                @Override
                protected void onPostExecute(String result) {
                    onUserNameLoaded(result);
                }

                protected String loadUserName(Void... paramsReader) {
                    return prefs.getString("user_name", null);
                }

                protected void onUserNameLoaded(String result) {
                    SessionUtil.this.userName = result;
                    tasks.remove(key);
                    if (isCancelled()) return;

                    if (callBack != null) {
                        callBack.onCallBack(result);
                    }
                }
            };

            tasks.put(key, task);
            task.execute();
        }
    }

    public void setUserName(final String userName) {
        // The cache is updated before the background write, so getUserName answers from memory
        // even before the write finishes.
        this.userName = userName;

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... paramsWriter) {
                return saveInBackground(paramsWriter);
            }

            protected Void saveInBackground(Void... paramsWriter) {
                prefs.edit().putString("user_name", userName).apply();
                return null;
            }


        }.execute();
    }

    public interface UserNameCallBack {
        void onCallBack(String userName);
    }

    public interface PersonCallBack {
        void onCallBack(String name, String telphone);
    }

    /**
     * The two-argument callback does nothing here; getPerson detects this type and calls the
     * CarInsurancePerson overload instead.
     */
    public abstract static class CarInsurancePersonCallBack implements PersonCallBack {
        @Override
        public void onCallBack(String name, String telphone) {

        }

        public abstract void onCallBack(@NonNull CarInsurancePerson insurancePerson);
    }

    /**
     * Plain holder whose private fields SessionUtil reads and writes directly, which Java allows
     * for a nested class.
     */
    public static class Person {
        /**
         * 被保险人姓名
         */
        private String name;
        /**
         * 被保险人手机号
         */
        private String telephone;

        /**
         * 被保险人车辆省份
         */
        private long provinceId;
        /**
         * 被保险人车辆所在城市名
         */
        private String cityName;
        /**
         * 被保险人车辆城市id
         */
        private long cityId;
        /**
         * 被保险人车牌号
         */
        private String carNumber;
        /**
         * 是否为新车
         */
        private boolean newCar;
    }

    /**
     * Created eagerly when the holder is first loaded, which happens on the first getInstance
     * call.
     */
    static class SessionUtilHolder {
        public static SessionUtil INSTANCE = new SessionUtil();
    }
}
