// Stand-in for the app's backend: the paths of the find-car tab's detail pages (a dealer's page, a price cut, the comparison table).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Store names read: "dealerDetails" (dealer pages as the app parses them, each with its "dealerId"),
 * "cutPriceDetails" (price cuts, each with "carId" and "dealerId") and "contrastCars" (each car's
 * parameters for the comparison table, with its "id"), "carBrands" (the find-car tab's brand list), "subBrands"
 * (each brand's sub-brands with their series, with its "brandId"), "seriesHeaders" and "seriesTails" (a series
 * page's upper part and its recommendations, each with its "seriesId"), "seriesNews" (a series' articles, each with its
 * "seriesId", "newsType" and, for the local ones, "provinceId"), "carInfos" (a car's page, with its "carId"),
 * "carParams" (each car as the parameter tables show it, with its "carId", "seriesId" and "params": group name →
 * parameter name → value), "carImages" (a series' pictures by category, with its "seriesId"), "seriesCars" (a series'
 * cars by sub-series, with its "seriesId"), "dealers" (with their "cityId" and the "seriesIds" they sell, for the
 * series' dealer lists), "conditionSeries" (series with their "conditions" and price range for the conditional
 * selection and the condition result page), "carMoreConditions"
 * (the more-conditions page's groups), "salesRankings", "contrastRecommends" (the "carList" the compare list
 * recommends), "carPhotos" (a car's real photos by tag, with its "carId"), "hotBrands" (the hot series page's
 * "subBrandList" tabs, each with its "seriesList"), "carLaunchMonths" and "carLaunches" (the new cars' launch months
 * and each month's "listedList" and "unlistedList", with its "monthId"), "energyBrands" (the new-energy page's brands
 * and series), "reputations" (owner reviews by series), "motoBrands" (the
 * motorcycle page's brands), "motoBrandInfos" (a motorcycle brand's sub-brands and series, with its "brandId"),
 * "discounts" (dealers' price cuts, each with its "pbid", "seriesId", "carId", "level", "city_id", "drop" and
 * "dealer_price" in ten thousands), "seriesModels" (a series' cars by sub-series for the model selector, with its
 * "seriesId"), "calculator" (the purchase cost rules: the "basicFee", "compulsoryInsurance" and "commercialInsurance"
 * items, each with its "bPrice" or its "rate" of the price, the down payment "ratioArr" and loan "yearsArr" with the
 * chosen "ratio" and "years", the loan's yearly "loanRate", "desc" and "loveInsurance"), "insuranceQuoteUrl"
 * (the insurer's quote page); it keeps "askPriceKeys" (the keys handed out), "priceAsks" (the price enquiries
 * received) and "insuranceAsks" (the insurance quote enquiries).
 */
final class CarsPaths {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CarsPaths() {
    }

    static void register(BackendServer server) {
        server.path("car/dealer/detail", call -> found(call, "dealerDetails", "dealerId", "经销商不存在"))
                .path("car/price/cutDetail", CarsPaths::cutPriceDetail)
                .path("car/contrast/result", CarsPaths::contrastResult)
                .path("car/brand/list", call -> call.store().object("carBrands"))
                .path("car/brand/sub", call -> found(call, "subBrands", "brandId", "品牌不存在"))
                .path("newcar/SeriesDetail/seriesHeader", call -> series(call, "seriesHeaders"))
                .path("newcar/SeriesDetail/seriesTail", call -> series(call, "seriesTails"))
                .path("car/series/news", CarsPaths::seriesNews)
                .path("car/series/localNews", CarsPaths::seriesNews)
                .path("car/car/info", CarsPaths::carInfo)
                .path("ver904/Pconfig/getParamsConfig", CarsPaths::paramsConfig)
                .path("car/compare/result", call -> compareResult(call, "carIds", "carParams"))
                .path("ver920/Series/recommendCarList", call -> call.store().object("contrastRecommends"))
                .path("ver920/Car/carOfferInfo", CarsPaths::offers)
                .path("ver920/Car/getRealPhotosByMids", CarsPaths::realPhotos)
                .path("car/image/summary", CarsPaths::images)
                .path("car/image/list", CarsPaths::images)
                .path("car/series/list", call -> series(call, "seriesCars"))
                .path("ver903/Dealers/recommendDealers", CarsPaths::recommendDealers)
                .path("car/price/encryptKey", CarsPaths::encryptKey)
                .path("car/price/ask", CarsPaths::askPrice)
                .path("car/calculator/insurance", CarsPaths::insuranceAsk)
                .path("ver920/Car/conditionalCarSelection", CarsPaths::conditionalSelection)
                .path("car/condition/result", CarsPaths::conditionResult)
                .path("ver920/Brands/condition_more", call -> moreConditions(call, "carMoreConditions", CAR_CONDITIONS))
                .path("ver920/Brands/getSelectBrandsList", call -> call.store().object("carBrands"))
                .path("ver920/ranking/index", CarsPaths::salesRanking)
                .path("car/brand/hot", call -> call.store().object("hotBrands"))
                .path("newcar/brands/recommendHotSeries", CarsPaths::hotSeries)
                .path("ver920/newcar/index", call -> launches(call, "carLaunchMonths", "carLaunches"))
                .path("ver920/Brands/getBrandsList", call -> call.store().object("energyBrands"))
                .path("ver920/Car/energyBrandSeriesList", CarsPaths::energyBrandSeries)
                .path("ver900/reputation/getReputationList", CarsPaths::reputations)
                .path("ver900/reputation/getReputation", CarsPaths::reputation)
                .path("ver720/Dealers/seriesDealersList", CarsPaths::seriesDealers)
                .path("car/dealer/list", CarsPaths::seriesDealers)
                .path("car/dealer/info", call -> shown(found(call, "dealers", "dealerId", "经销商不存在")))
                .path("motor/brands/getBrandsList", call -> call.store().object("motoBrands"))
                .path("motor/Brands/brandInfo", call -> found(call, "motoBrandInfos", "brandId", "品牌不存在"))
                // price cuts and the brand, series and model selectors
                .path("ver920/dealers/index", CarsPaths::discounts)
                .path("car/price/cut", CarsPaths::seriesCuts)
                .path("ver852/Brands/getBrandsList", call -> call.store().object("carBrands"))
                .path("newcar/Brands/getBrandSeriesList", call -> found(call, "subBrands", "brandId", "品牌不存在"))
                .path("newcar/Car/getModelList", call -> series(call, "seriesModels"))
                // the purchase cost calculator
                .path("ver821/tool/carCalculatorNew", CarsPaths::calculator)
                // a series' running costs
                .path("ver835/series/upkeep", call -> upkeep(call, call.param("carId")))
                .path("car/series/keeping", call -> upkeep(call, call.param("modelId")))
                .path("ver920/myxcar/favoritesCar", CarsPaths::favoriteCar);
        registerMotorcycles(server);
    }

    private static JsonElement cutPriceDetail(BackendServer.Call call) throws BackendServer.Failure {
        String carId = call.param("carId");
        String dealerId = call.param("dealerId");
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("cutPriceDetails")) {
                JsonObject item = e.getAsJsonObject();
                if (matches(item, "carId", carId) && matches(item, "dealerId", dealerId)) {
                    return item;
                }
            }
        }
        throw new BackendServer.Failure("降价信息不存在");
    }

    /** The cars asked for ("_"-joined ids), in the order asked; an id with no car is left out. */
    private static JsonElement contrastResult(BackendServer.Call call) {
        JsonArray parameters = new JsonArray();
        String ids = call.param("carIds");
        if (ids != null) {
            for (String id : ids.split("_")) {
                JsonObject car = call.store().find("contrastCars", "id", id);
                if (car != null) {
                    parameters.add(car);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("parameters", parameters);
        return result;
    }

    /** The cars ("carInfos") of the ids asked for (","-joined), in the order asked; an id with no car is left out. */
    private static JsonArray cars(BackendServer.Call call) {
        JsonArray cars = new JsonArray();
        for (String id : call.param("carId") == null ? new String[0] : call.param("carId").split(",")) {
            JsonObject car = call.store().find("carInfos", "carId", id);
            if (car != null) {
                cars.add(car);
            }
        }
        return cars;
    }

    /**
     * Each compared car's purchase costs at its guide price by the calculator's rules: the total, the down payment and
     * monthly payment of the chosen loan, the purchase tax and vehicle tax (the basic fees so titled) and the insurances.
     */
    private static JsonElement offers(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray offers = new JsonArray();
        for (JsonElement e : cars(call)) {
            JsonObject car = e.getAsJsonObject();
            int price = (int) Math.round(number(car, "guidePrice") * 10000);
            JsonObject costs = costs(call, price);
            JsonObject offer = new JsonObject();
            offer.add("mId", car.get("carId"));
            for (String field : new String[]{"seriesId", "seriesName", "carName", "carYear", "guidePrice", "saleType"}) {
                offer.add(field, car.get(field));
            }
            int compulsory = 0;
            for (JsonElement item : costs.has("compulsoryInsurance") ? costs.getAsJsonArray("compulsoryInsurance") : new JsonArray()) {
                compulsory += item.getAsJsonObject().get("bPrice").getAsInt();
            }
            for (JsonElement item : costs.getAsJsonArray("basicFee")) {
                String title = item.getAsJsonObject().get("title").getAsString();
                if (title.contains("购置税") || title.contains("车船")) {
                    offer.add(title.contains("购置税") ? "purchasetype" : "chechuan_price", item.getAsJsonObject().get("bPrice"));
                }
            }
            offer.addProperty("jqxTax", compulsory);
            offer.add("commercialInsurance", costs.get("totalInsurance"));
            offer.addProperty("totalPrice", price + costs.get("totalCost").getAsInt() + compulsory + costs.get("totalInsurance").getAsInt());
            offer.add("sfpaymoney_price", costs.get("sfpaymoney_price"));
            offer.add("paymonth_price", costs.get("paymonth_price"));
            offers.add(offer);
        }
        JsonObject result = new JsonObject();
        result.add("carOfferList", offers);
        return result;
    }

    /** The compared cars' real photos ("carPhotos": each car's "carList" of photo tags, with its "carId") and their tags. */
    private static JsonElement realPhotos(BackendServer.Call call) {
        JsonArray models = new JsonArray();
        JsonArray tags = new JsonArray();
        for (JsonElement e : cars(call)) {
            JsonObject car = e.getAsJsonObject();
            JsonObject model = new JsonObject();
            model.add("mId", car.get("carId"));
            for (String field : new String[]{"carYear", "seriesName", "carName"}) {
                model.add(field, car.get(field));
            }
            JsonObject photos = call.store().find("carPhotos", "carId", car.get("carId").getAsString());
            JsonArray list = photos != null && photos.has("carList") ? photos.getAsJsonArray("carList") : new JsonArray();
            for (JsonElement t : list) {
                JsonObject tag = new JsonObject();
                tag.add("modelTagId", t.getAsJsonObject().get("modelTagId"));
                tag.add("modelTag", t.getAsJsonObject().get("modelTag"));
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
            model.add("carList", list);
            models.add(model);
        }
        JsonObject result = new JsonObject();
        result.add("tagList", tags);
        result.add("modelsInfo", models);
        return result;
    }

    /** A series page's part; a series with no such part gets an empty one. */
    private static JsonElement series(BackendServer.Call call, String part) throws BackendServer.Failure {
        JsonObject series = call.store().find(part, "seriesId", call.param("seriesId"));
        if (series == null && part.equals("seriesHeaders")) {
            throw new BackendServer.Failure("车系不存在");
        }
        return series == null ? new JsonObject() : series;
    }

    /**
     * A series' articles of the news channel's tab (its "newsType": 1 all but the local ones, 6 the local ones of the
     * "provinceId" asked), a page at a time.
     */
    private static JsonElement seriesNews(BackendServer.Call call) {
        String type = call.param("type");
        JsonArray found = new JsonArray();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("seriesNews")) {
                JsonObject item = e.getAsJsonObject();
                boolean local = matches(item, "newsType", "6");
                if (matches(item, "seriesId", call.param("seriesId")) && ("1".equals(type) ? !local : matches(item, "newsType", type))
                        && (!local || matches(item, "provinceId", call.param("provinceId")))) {
                    found.add(item);
                }
            }
        }
        return page(found, call, "newsList");
    }

    /** The hot series of every tab of the hot series page ("hotBrands"), once each, for a post's series picker. */
    private static JsonElement hotSeries(BackendServer.Call call) {
        JsonArray list = new JsonArray();
        JsonObject hot = call.store().object("hotBrands");
        for (JsonElement tab : hot != null && hot.has("subBrandList") ? hot.getAsJsonArray("subBrandList") : new JsonArray()) {
            JsonObject brand = tab.getAsJsonObject();
            for (JsonElement series : brand.has("seriesList") ? brand.getAsJsonArray("seriesList") : new JsonArray()) {
                if (!list.contains(series)) {
                    list.add(series);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return result;
    }

    /** A new-energy brand's series (of "energyBrands"' "brands", the one whose "brandId" is the "pbid" asked). */
    private static JsonElement energyBrandSeries(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject brands = call.store().object("energyBrands");
        if (brands != null && brands.has("brands")) {
            for (JsonElement e : brands.getAsJsonArray("brands")) {
                JsonObject brand = e.getAsJsonObject();
                if (matches(brand, "brandId", call.param("pbid"))) {
                    JsonObject set = new JsonObject();
                    set.add("bname", brand.get("brandName"));
                    set.add("seriesList", brand.has("seriesList") ? brand.get("seriesList") : new JsonArray());
                    JsonArray list = new JsonArray();
                    list.add(set);
                    JsonObject result = new JsonObject();
                    result.add("list", list);
                    return result;
                }
            }
        }
        throw new BackendServer.Failure("品牌不存在");
    }

    private static JsonElement carInfo(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject car = call.store().find("carInfos", "carId", call.param("id"));
        if (car == null) {
            throw new BackendServer.Failure("车型不存在");
        }
        return car;
    }

    /** A series' parameter table: its cars, each with its parameters. */
    private static JsonElement paramsConfig(BackendServer.Call call) throws BackendServer.Failure {
        JsonArray cars = new JsonArray();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement car : store.list("carParams")) {
                if (matches(car.getAsJsonObject(), "seriesId", call.param("seriesId"))) {
                    cars.add(car);
                }
            }
        }
        if (cars.size() == 0) {
            throw new BackendServer.Failure("暂无参数配置");
        }
        return table(cars);
    }

    /** The cars asked for ("_"-joined ids in the parameter named), side by side with their parameters. */
    private static JsonElement compareResult(BackendServer.Call call, String param, String name) {
        JsonArray cars = new JsonArray();
        String ids = call.param(param);
        for (String id : ids == null ? new String[0] : ids.split("_")) {
            JsonObject car = call.store().find(name, "carId", id);
            if (car != null) {
                cars.add(car);
            }
        }
        return table(cars);
    }

    /**
     * The table of the cars' parameters ("params": group name → parameter name → value): each group in the order
     * first met, each parameter with one value a car, "-" where a car has none.
     */
    private static JsonObject table(JsonArray cars) {
        Map<String, Map<String, JsonArray>> groups = new LinkedHashMap<>();
        JsonArray columns = new JsonArray();
        for (int i = 0; i < cars.size(); i++) {
            JsonObject car = cars.get(i).getAsJsonObject().deepCopy();
            JsonObject params = car.has("params") ? car.remove("params").getAsJsonObject() : new JsonObject();
            columns.add(car);
            for (Map.Entry<String, JsonElement> group : params.entrySet()) {
                Map<String, JsonArray> rows = groups.computeIfAbsent(group.getKey(), k -> new LinkedHashMap<>());
                for (Map.Entry<String, JsonElement> param : group.getValue().getAsJsonObject().entrySet()) {
                    JsonArray values = rows.computeIfAbsent(param.getKey(), k -> new JsonArray());
                    while (values.size() < i) {
                        values.add("-");
                    }
                    values.add(param.getValue());
                }
            }
        }
        JsonArray config = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> group : groups.entrySet()) {
            JsonArray rows = new JsonArray();
            for (Map.Entry<String, JsonArray> param : group.getValue().entrySet()) {
                while (param.getValue().size() < cars.size()) {
                    param.getValue().add("-");
                }
                JsonObject row = new JsonObject();
                row.addProperty("name", param.getKey());
                row.add("value", param.getValue());
                rows.add(row);
            }
            JsonObject item = new JsonObject();
            item.addProperty("groupName", group.getKey());
            item.add("configs", rows);
            config.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("cars", columns);
        result.add("config", config);
        result.add("condition", new JsonArray());
        result.addProperty("carsNum", cars.size());
        result.addProperty("totalCount", cars.size());
        return result;
    }

    /**
     * A series' pictures by category: the category asked for (all when none is), only those of the car and colour
     * asked for (where a picture names its "carId" or "colorId"), the page of each asked for by offset and limit, and
     * each category's count of pictures.
     */
    private static JsonElement images(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject series = call.store().find("carImages", "seriesId", call.param("seriesId"));
        if (series == null) {
            throw new BackendServer.Failure("暂无图片");
        }
        JsonObject result = series.deepCopy();
        JsonArray categories = new JsonArray();
        for (JsonElement e : series.has("imageCategoryList") ? series.getAsJsonArray("imageCategoryList") : new JsonArray()) {
            JsonObject category = e.getAsJsonObject().deepCopy();
            String categoryId = call.param("categoryId");
            if (categoryId != null && !matches(category, "categoryId", categoryId)) {
                continue;
            }
            JsonArray all = new JsonArray();
            for (JsonElement image : category.has("imageList") ? category.getAsJsonArray("imageList") : new JsonArray()) {
                if (chosen(image.getAsJsonObject(), "carId", call.param("carId"))
                        && chosen(image.getAsJsonObject(), "colorId", call.param("colorId"))) {
                    all.add(image);
                }
            }
            category.add("imageList", page(all, call));
            category.addProperty("imageCount", all.size());
            categories.add(category);
        }
        result.add("imageCategoryList", categories);
        return result;
    }

    /** Whether the item is one of those asked for by the field (all are when none is asked for or it has none). */
    private static boolean chosen(JsonObject item, String field, String value) {
        return value == null || !item.has(field) || matches(item, field, value);
    }

    /** The dealers of the city asked for that sell the series, those of other cities after them. */
    private static JsonElement recommendDealers(BackendServer.Call call) {
        JsonArray here = new JsonArray();
        JsonArray other = new JsonArray();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("dealers")) {
                JsonObject dealer = e.getAsJsonObject();
                if (dealer.has("seriesIds") && !dealer.getAsJsonArray("seriesIds").contains(new JsonPrimitive(call.intParam("seriesId", 0)))) {
                    continue;
                }
                (matches(dealer, "cityId", call.param("cityId")) ? here : other).add(dealer);
            }
        }
        JsonObject result = new JsonObject();
        result.add("dealerList", here);
        result.add("otherdealerList", other);
        return result;
    }

    /** A new key for the enquiry's phone number (Base64 of the AES key's text); the keys handed out are kept. */
    private static JsonElement encryptKey(BackendServer.Call call) {
        StringBuilder key = new StringBuilder();
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 16; i++) {
            key.append(letters.charAt(RANDOM.nextInt(letters.length())));
        }
        Store store = call.store();
        synchronized (store) {
            store.list("askPriceKeys").add(key.toString());
        }
        JsonObject result = new JsonObject();
        result.addProperty("aesKey", Base64.getEncoder().encodeToString(key.toString().getBytes(StandardCharsets.UTF_8)));
        return result;
    }

    /** Keeps a price enquiry ("priceAsks"), its phone number read with one of the keys handed out. */
    private static JsonElement askPrice(BackendServer.Call call) throws BackendServer.Failure {
        String phone = phone(call, "telephone");
        Store store = call.store();
        if (phone == null || call.param("uName") == null || call.param("seriesId") == null) {
            throw new BackendServer.Failure("询价信息有误");
        }
        JsonObject ask = new JsonObject();
        for (String field : new String[]{"uName", "seriesId", "carId", "provinceId", "cityId", "dealerId", "dealerIdAll", "uId"}) {
            if (call.param(field) != null) {
                ask.addProperty(field, call.param(field));
            }
        }
        ask.addProperty("telephone", phone);
        synchronized (store) {
            store.list("priceAsks").add(ask);
        }
        JsonObject result = new JsonObject();
        JsonObject series = call.store().find("seriesHeaders", "seriesId", call.param("seriesId"));
        if (series != null && series.has("seriesName")) {
            result.add("seriesName", series.get("seriesName"));
        }
        return result;
    }

    /** The phone number of the parameter, read with one of the keys handed out; null if none reads it. */
    private static String phone(BackendServer.Call call, String param) {
        Store store = call.store();
        synchronized (store) {
            for (JsonElement key : store.list("askPriceKeys")) {
                String phone = decrypt(call.param(param), key.getAsString());
                if (phone != null) {
                    return phone;
                }
            }
        }
        return null;
    }

    /**
     * Keeps an insurance quote enquiry ("insuranceAsks": name, phone read with one of the keys handed out, city, plate
     * number, new car or not) and answers with the address of the insurer's quote page ("insuranceQuoteUrl").
     */
    private static JsonElement insuranceAsk(BackendServer.Call call) throws BackendServer.Failure {
        String phone = phone(call, "tel");
        if (phone == null || call.param("name") == null || call.param("cityId") == null) {
            throw new BackendServer.Failure("报价信息有误");
        }
        JsonObject ask = new JsonObject();
        for (String field : new String[]{"name", "cityId", "carNumber", "isNewCar"}) {
            ask.addProperty(field, call.param(field));
        }
        ask.addProperty("tel", phone);
        Store store = call.store();
        JsonObject result = new JsonObject();
        synchronized (store) {
            store.list("insuranceAsks").add(ask);
            result.add("url", store.get("insuranceQuoteUrl"));
        }
        return result;
    }

    private static String decrypt(String base64, String key) {
        if (base64 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The series that meet every condition asked for: a condition's "_"-joined ids match a series whose "conditions"
     * hold one of them under the condition's name ("pbid" is the brand); a price "low-high" (either end may be left
     * out, in ten thousands) matches a series whose "minPrice"-"maxPrice" range meets it. A page of them by offset
     * and limit, with their count.
     */
    private static JsonElement conditionalSelection(BackendServer.Call call) {
        return seriesPage(seriesMeetingConditions(call), call);
    }

    /**
     * The condition result page's series: those of "conditionSeries" meeting the conditions, as for the conditional
     * selection, by sortType: 1 the stored order (hot first), 2 the highest price first ("maxPrice"), 3 the lowest
     * first ("minPrice").
     */
    private static JsonElement conditionResult(BackendServer.Call call) {
        java.util.List<JsonObject> found = seriesMeetingConditions(call);
        int sortType = call.intParam("sortType", 1);
        if (sortType == 2) {
            found.sort(java.util.Comparator.comparingDouble((JsonObject series) -> price(series, "maxPrice", 0)).reversed());
        } else if (sortType == 3) {
            found.sort(java.util.Comparator.comparingDouble(series -> price(series, "minPrice", 0)));
        }
        return seriesPage(found, call);
    }

    /** The "conditionSeries" that meet the call's conditions and its price range, in their stored order. */
    private static java.util.List<JsonObject> seriesMeetingConditions(BackendServer.Call call) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("conditionSeries")) {
                JsonObject series = e.getAsJsonObject();
                if (meetsConditions(series, call, CAR_CONDITIONS) && meetsPrice(series, call.param("price"))) {
                    found.add(series);
                }
            }
        }
        return found;
    }

    /** The page of those series that the call asks for, with "seriesNum", how many there are in all. */
    private static JsonObject seriesPage(java.util.List<JsonObject> found, BackendServer.Call call) {
        JsonObject result = Store.page(found, call.intParam("offset", 0), call.intParam("limit", 20), "seriesList");
        result.addProperty("seriesNum", found.size());
        return result;
    }

    /** The series' price field, or none where it has no such field. */
    private static double price(JsonObject series, String field, double none) {
        return series.has(field) ? series.get(field).getAsDouble() : none;
    }

    private static final String[] CAR_CONDITIONS = {"pbid", "level", "nation", "producer", "displacement", "door", "chair",
            "working", "drive", "energy", "endurance_mileage", "transmission", "frame", "config"};
    private static final String[] MOTO_CONDITIONS = {"pbid", "type", "production", "cylinder", "cooling", "cyarrange", "disl"};

    private static boolean meetsConditions(JsonObject series, BackendServer.Call call, String[] names) {
        JsonObject conditions = series.has("conditions") ? series.getAsJsonObject("conditions") : new JsonObject();
        for (String name : names) {
            String asked = call.param(name);
            if (asked == null || asked.isEmpty()) {
                continue;
            }
            boolean any = false;
            for (String id : asked.split("_")) {
                for (JsonElement value : conditions.has(name) ? conditions.getAsJsonArray(name) : new JsonArray()) {
                    any |= value.getAsString().equals(id);
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /**
     * The more-conditions page's groups (each with its "group_key", "name" and "group_list" of items with their "id",
     * "name" and "attribute"): those whose key is a condition the selection meets, of the car type ("column") asked
     * for where a group names one. The brand and price groups are the app's own.
     */
    private static JsonElement moreConditions(BackendServer.Call call, String name, String[] names) {
        JsonArray groups = new JsonArray();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list(name)) {
                JsonObject group = e.getAsJsonObject();
                if (java.util.Arrays.asList(names).contains(group.get("group_key").getAsString())
                        && (!group.has("column") || matches(group, "column", call.param("column")))) {
                    groups.add(group);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("condition_list", groups);
        return result;
    }

    private static boolean meetsPrice(JsonObject series, String price) {
        if (price == null || !price.contains("-")) {
            return true;
        }
        String[] ends = price.split("-", -1);
        double low = ends[0].isEmpty() ? 0 : Double.parseDouble(ends[0]);
        double high = ends[1].isEmpty() ? Double.MAX_VALUE : Double.parseDouble(ends[1]);
        double min = price(series, "minPrice", 0);
        double max = price(series, "maxPrice", Double.MAX_VALUE);
        return min <= high && max >= low;
    }

    /**
     * A month's sales ranking of a car type ("salesRankings": each with its "dateTime", "carType" and ranked
     * "list"), the latest month when none is asked for; a page of it by offset and limit, and the months there are.
     */
    private static JsonElement salesRanking(BackendServer.Call call) {
        JsonArray months = new JsonArray();
        JsonArray ranked = new JsonArray();
        String month = call.param("dateTime");
        String type = String.valueOf(call.intParam("carType", 0));
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("salesRankings")) {
                JsonObject ranking = e.getAsJsonObject();
                JsonPrimitive date = ranking.getAsJsonPrimitive("dateTime");
                if (!months.contains(date)) {
                    months.add(date);
                }
                if (month == null || month.isEmpty()) {
                    month = date.getAsString();
                }
                if (date.getAsString().equals(month) && (ranking.has("carType") ? ranking.get("carType").getAsString() : "0").equals(type)) {
                    ranked = ranking.getAsJsonArray("list");
                }
            }
        }
        JsonObject result = page(ranked, call, "list");
        result.add("dateArr", months);
        result.addProperty("isShowMenu", months.size() > 0);
        return result;
    }

    /**
     * A series' owner reviews ("reputations": each series with its "pserid", "tag", "score" and "list" of reviews,
     * each review with the "wids" of the tags it is under): those under the tag asked for (all for tag 0), a page of
     * them by page (from 1) and limit.
     */
    private static JsonElement reputations(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject series = call.store().find("reputations", "pserid", call.param("pserid"));
        if (series == null) {
            throw new BackendServer.Failure("暂无口碑");
        }
        String tag = call.param("wid");
        JsonArray chosen = new JsonArray();
        for (JsonElement e : series.has("list") ? series.getAsJsonArray("list") : new JsonArray()) {
            JsonObject review = e.getAsJsonObject();
            if (tag == null || tag.equals("0") || review.has("wids") && review.getAsJsonArray("wids").contains(new JsonPrimitive(Integer.parseInt(tag)))) {
                chosen.add(review);
            }
        }
        int limit = call.intParam("limit", 20);
        int from = (Math.max(call.intParam("page", 1), 1) - 1) * limit;
        JsonArray page = Store.slice(chosen, from, limit);
        JsonObject result = series.deepCopy();
        result.add("list", page);
        result.addProperty("hasMore", from + limit < chosen.size() ? 1 : 0);
        return result;
    }

    /** One owner review in full: the review's "detail" as the review page shows it. */
    private static JsonElement reputation(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            for (JsonElement series : store.list("reputations")) {
                for (JsonElement review : series.getAsJsonObject().has("list") ? series.getAsJsonObject().getAsJsonArray("list") : new JsonArray()) {
                    if (matches(review.getAsJsonObject(), "rid", call.param("rid")) && review.getAsJsonObject().has("detail")) {
                        JsonObject result = new JsonObject();
                        result.add("datainfo", review.getAsJsonObject().get("detail"));
                        return result;
                    }
                }
            }
        }
        throw new BackendServer.Failure("口碑不存在");
    }

    /** A dealer in the form the app shows it: its name also as "shortName", its address as "address". */
    private static JsonObject shown(JsonObject dealer) {
        JsonObject item = dealer.deepCopy();
        if (!item.has("shortName") && item.has("dealerName")) {
            item.add("shortName", item.get("dealerName"));
        }
        if (!item.has("address") && item.has("dealerAddress")) {
            item.add("address", item.get("dealerAddress"));
        }
        return item;
    }

    /** The dealers of the city asked for that sell the series, in the dealer list's form. */
    private static JsonElement seriesDealers(BackendServer.Call call) {
        JsonArray list = new JsonArray();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("dealers")) {
                JsonObject dealer = e.getAsJsonObject();
                if (matches(dealer, "cityId", call.param("cityId")) && (!dealer.has("seriesIds")
                        || dealer.getAsJsonArray("seriesIds").contains(new JsonPrimitive(call.intParam("seriesId", 0))))) {
                    list.add(shown(dealer));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("dealerList", list);
        return result;
    }

    /**
     * The price cuts of the level, brand, series and car asked for (0 for any), the city's first then the others:
     * by the largest drop (orderby 1) or the lowest price (2); a page of them by offset and limit.
     */
    private static JsonElement discounts(BackendServer.Call call) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("discounts")) {
                JsonObject item = e.getAsJsonObject();
                if (anyOr(item, "level", call.param("level")) && anyOr(item, "pbid", call.param("pbid"))
                        && anyOr(item, "seriesId", call.param("pserid")) && anyOr(item, "carId", call.param("mid"))) {
                    found.add(item);
                }
            }
        }
        String city = call.param("cityId");
        java.util.Comparator<JsonObject> order = java.util.Comparator.comparing(item -> !matches(item, "city_id", city));
        order = call.intParam("orderby", 1) == 2 ? order.thenComparingDouble(item -> number(item, "dealer_price"))
                : order.thenComparingDouble(item -> -number(item, "drop"));
        found.sort(order);
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        JsonArray current = new JsonArray();
        JsonArray recommended = new JsonArray();
        for (JsonElement item : page(all, call)) {
            (matches(item.getAsJsonObject(), "city_id", city) ? current : recommended).add(item);
        }
        JsonObject result = new JsonObject();
        result.add("currentList", current);
        result.add("recommendedList", recommended);
        result.addProperty("hasMore", more(all, call));
        return result;
    }

    /**
     * The purchase cost of a car at the price asked for ("eprice", yuan): each fee and insurance at its fixed price
     * or its rate of the price, their totals (the base fees; the commercial insurance), and for each down payment
     * ratio the down payment with the monthly payment and the interest of an equal-payment loan of the rest over
     * each term.
     */
    private static JsonElement calculator(BackendServer.Call call) throws BackendServer.Failure {
        return costs(call, call.intParam("eprice", 0));
    }

    /** The purchase costs of a car of the price (in yuan) by the "calculator" rules. */
    private static JsonObject costs(BackendServer.Call call, int price) throws BackendServer.Failure {
        JsonObject rules = call.store().object("calculator");
        if (rules == null || !rules.has("basicFee")) {
            throw new BackendServer.Failure("暂无计算数据");
        }
        JsonObject result = rules.deepCopy();
        result.addProperty("totalCost", fees(result, "basicFee", price));
        fees(result, "compulsoryInsurance", price);
        result.addProperty("totalInsurance", fees(result, "commercialInsurance", price));
        double monthRate = (rules.has("loanRate") ? rules.get("loanRate").getAsDouble() : 0) / 12;
        int chosenRatio = rules.has("ratio") ? rules.get("ratio").getAsInt() : -1;
        int chosenYears = rules.has("years") ? rules.get("years").getAsInt() : -1;
        JsonArray loans = new JsonArray();
        for (JsonElement ratio : rules.has("ratioArr") ? rules.getAsJsonArray("ratioArr") : new JsonArray()) {
            int payment = (int) Math.round(price * ratio.getAsInt() / 100.0);
            JsonArray months = new JsonArray();
            for (JsonElement years : rules.has("yearsArr") ? rules.getAsJsonArray("yearsArr") : new JsonArray()) {
                int n = years.getAsInt() * 12;
                double loan = price - payment;
                long month = Math.round(monthRate == 0 ? loan / n : loan * monthRate / (1 - Math.pow(1 + monthRate, -n)));
                JsonObject term = new JsonObject();
                term.add("years", years);
                term.addProperty("paymonth", month);
                term.addProperty("totalInterest", Math.round(month * n - loan));
                months.add(term);
                if (ratio.getAsInt() == chosenRatio && years.getAsInt() == chosenYears) {
                    result.addProperty("sfpaymoney_price", payment);
                    result.addProperty("paymonth_price", month);
                    result.add("totalInterest", term.get("totalInterest"));
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("payment", payment);
            info.add("ratio", ratio);
            info.add("paymonthList", months);
            loans.add(info);
        }
        result.add("loansInfo", loans);
        result.addProperty("price", price);
        return result;
    }

    /**
     * The running costs of the car asked for, the series' first car's for none (with the series' cars to pick from in
     * its "subSeriesList"); marked collected where the signed-in user keeps the series among the favourites (of type
     * 1, as the costs page adds it).
     */
    private static JsonElement upkeep(BackendServer.Call call, String carId) throws BackendServer.Failure {
        Store store = call.store();
        JsonObject user = call.user();
        synchronized (store) {
            for (JsonElement e : store.list("upkeeps")) {
                JsonObject costs = e.getAsJsonObject();
                if (matches(costs, "seriesId", call.param("seriesId")) && anyOr(costs, "carId", carId)) {
                    JsonObject result = costs.deepCopy();
                    boolean collected = user != null
                            && MePaths.keepsFavorite(store, user.get("uid").getAsString(), "1", call.param("seriesId"));
                    result.addProperty("isCollected", collected ? 1 : 0);
                    return result;
                }
            }
        }
        throw new BackendServer.Failure("暂无养车费用");
    }

    /** Adds ("action" add) or removes (del) the signed-in user's favourite of the "type" and "id". */
    private static JsonElement favoriteCar(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            MePaths.favorite(store, uid, call.param("type"), call.param("id"), "add".equals(call.param("action")));
        }
        return new JsonObject();
    }

    /** Prices the items of the list (a "rate" of the price where an item has one) and gives their sum. */
    private static int fees(JsonObject result, String list, int price) {
        int sum = 0;
        for (JsonElement e : result.has(list) ? result.getAsJsonArray(list) : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("rate")) {
                item.addProperty("bPrice", Math.round(price * item.remove("rate").getAsDouble()));
            }
            sum += item.has("bPrice") ? item.get("bPrice").getAsInt() : 0;
        }
        return sum;
    }

    /**
     * A series' price cuts at the city's dealers, in the series page's form: by the largest drop (sort 1), the
     * lowest (2) or the highest price (3).
     */
    private static JsonElement seriesCuts(BackendServer.Call call) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("discounts")) {
                JsonObject item = e.getAsJsonObject();
                if (matches(item, "seriesId", call.param("seriesId")) && matches(item, "city_id", call.param("cityId"))) {
                    found.add(item);
                }
            }
        }
        int sort = call.intParam("sort", 1);
        found.sort(sort == 1 ? java.util.Comparator.comparingDouble(item -> -number(item, "drop"))
                : java.util.Comparator.comparingDouble(item -> (sort == 2 ? 1 : -1) * number(item, "dealer_price")));
        JsonArray list = new JsonArray();
        String[][] fields = {{"did", "dealerId"}, {"carId", "carId"}, {"seriesId", "seriesId"}, {"pName", "seriesName"},
                {"mName", "carName"}, {"year", "carYear"}, {"imgUrl", "imageUrl"}, {"dealer_price", "currentPrice"},
                {"drop", "discount"}, {"price", "guidePrice"}, {"coaname", "shortName"}, {"tel", "telephone"},
                {"remainingTime", "residualTime"}, {"displacement", "displacement"}};
        for (JsonObject item : found) {
            JsonObject cut = new JsonObject();
            for (String[] field : fields) {
                if (item.has(field[0])) {
                    cut.add(field[1], item.get(field[0]));
                }
            }
            cut.addProperty("dealerType", item.has("is4S") && item.get("is4S").getAsInt() == 1 ? 1 : 2);
            list.add(cut);
        }
        JsonObject result = new JsonObject();
        result.add("discountList", list);
        return result;
    }

    /** Whether the item is the one asked for by the field (any is for a value of 0 or none). */
    private static boolean anyOr(JsonObject item, String field, String value) {
        return value == null || value.isEmpty() || value.equals("0") || matches(item, field, value);
    }

    /** The number at the start of the field's text ("1.20万" is 1.2), 0 where it has none. */
    private static double number(JsonObject item, String field) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^[0-9.]+").matcher(item.has(field) ? item.get(field).getAsString() : "");
        return m.find() ? Double.parseDouble(m.group()) : 0;
    }

    /** The page of the items asked for by offset and limit. */
    private static JsonArray page(JsonArray all, BackendServer.Call call) {
        int offset = call.intParam("offset", 0);
        int limit = call.intParam("limit", 20);
        return Store.slice(all, offset, limit);
    }

    /** The page of the items asked for by offset and limit under the name, with "hasMore" 1 while items remain after it. */
    private static JsonObject page(JsonArray all, BackendServer.Call call, String name) {
        return Store.page(all, call.intParam("offset", 0), call.intParam("limit", 20), name);
    }

    /** 1 when there are items after the page asked for, else 0. */
    private static int more(JsonArray all, BackendServer.Call call) {
        return call.intParam("offset", 0) + call.intParam("limit", 20) < all.size() ? 1 : 0;
    }

    /**
     * The motorcycle pages' paths. Store names read: "motoInfos" (a motorcycle's page, with its "carId"), "motoConfigs"
     * (its configuration, with its "carId"), "motoDealers" (dealers with their "cityId", "brandList" and the "carList"
     * they sell, each car with its "brandId"), "motoCars" (motorcycles with their "conditions", attribute → ids, and
     * "price" for the conditional selection), "motoMoreConditions" (the more-conditions page's groups), "motoImages" (a series' "categoryList" and "imageCategoryList", each
     * category's "imageList", with its "seriesId"), "motoLaunchMonths" (the launch months) and "motoLaunches" (each
     * month's "list" of listed and unlisted motorcycles, with its "monthId"), "motoRecommends" (the "carList" recommended for
     * comparison) and "motoParams" (a motorcycle's "params" by group, with its "carId", for the comparison table).
     */
    private static void registerMotorcycles(BackendServer server) {
        server.path("motor/Car/carinfo", call -> found(call, "motoInfos", "carId", "车型不存在"))
                .path("motor/Pconfig/carConfigDetail", call -> found(call, "motoConfigs", "carId", "暂无参数配置"))
                .path("motor/MotorDealer/dealerList", CarsPaths::motoDealers)
                .path("motor/MotorDealer/dealerInfo", CarsPaths::motoDealerInfo)
                .path("motor/Car/conditionalCarSelection", CarsPaths::motoSelection)
                .path("motor/Brands/condition_more", call -> moreConditions(call, "motoMoreConditions", MOTO_CONDITIONS))
                .path("motor/img/getImgList", CarsPaths::motoImages)
                .path("motor/NewCarMarket/index", call -> launches(call, "motoLaunchMonths", "motoLaunches"))
                .path("motor/Car/recommendCarList", call -> call.store().object("motoRecommends"))
                .path("motor/Pconfig/getParams", call -> compareResult(call, "carId", "motoParams"));
    }

    private static JsonObject found(BackendServer.Call call, String name, String field, String missing) throws BackendServer.Failure {
        JsonObject item = call.store().find(name, field, call.param(field));
        if (item == null) {
            throw new BackendServer.Failure(missing);
        }
        return item;
    }

    /**
     * The dealers of the city selling the brand (any brand for 0), a page at a time; a city with none gets the
     * brand's dealers elsewhere, marked as not the user's city.
     */
    private static JsonElement motoDealers(BackendServer.Call call) {
        String brandId = call.param("brandId");
        JsonArray local = new JsonArray();
        JsonArray elsewhere = new JsonArray();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("motoDealers")) {
                JsonObject dealer = e.getAsJsonObject();
                if (brandId == null || brandId.equals("0") || sells(dealer, brandId)) {
                    (matches(dealer, "cityId", call.param("cityId")) ? local : elsewhere).add(dealer);
                }
            }
        }
        JsonArray dealers = local.size() > 0 ? local : elsewhere;
        int size = Math.max(1, call.intParam("pageSize", 20));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * size;
        JsonObject result = Store.page(dealers, from, size, "dealerList");
        result.addProperty("isCurrentCity", local.size() > 0 ? 1 : 0);
        return result;
    }

    private static boolean sells(JsonObject dealer, String brandId) {
        if (dealer.has("brandList")) {
            for (JsonElement brand : dealer.getAsJsonArray("brandList")) {
                if (matches(brand.getAsJsonObject(), "bId", brandId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The motorcycles a dealer sells of the brand (all for 0). */
    private static JsonElement motoDealerInfo(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject dealer = found(call, "motoDealers", "dealerId", "经销商不存在");
        String brandId = call.param("brandId");
        JsonArray cars = new JsonArray();
        if (dealer.has("carList")) {
            for (JsonElement car : dealer.getAsJsonArray("carList")) {
                if (brandId == null || brandId.equals("0") || matches(car.getAsJsonObject(), "brandId", brandId)) {
                    cars.add(car);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("carList", cars);
        return result;
    }

    /**
     * The motorcycles meeting every condition asked for (ids "_"-joined, any of them) and the price ("low_high", or
     * "low" for that and above), a page at a time.
     */
    private static JsonElement motoSelection(BackendServer.Call call) {
        JsonArray found = new JsonArray();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("motoCars")) {
                JsonObject car = e.getAsJsonObject();
                boolean meets = meetsConditions(car, call, MOTO_CONDITIONS);
                String price = call.param("selectPrice");
                if (price != null && !price.isEmpty() && car.has("price")) {
                    String[] ends = price.split("_");
                    double value = car.get("price").getAsDouble();
                    meets &= value >= Double.parseDouble(ends[0]) && (ends.length < 2 || value <= Double.parseDouble(ends[1]));
                }
                if (meets) {
                    found.add(car);
                }
            }
        }
        JsonObject result = page(found, call, "carList");
        result.addProperty("carsNum", found.size());
        return result;
    }

    /** A series' pictures by category (every category for 0), the motorcycle's own when one is asked for, a page at a time. */
    private static JsonElement motoImages(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject result = found(call, "motoImages", "seriesId", "暂无图片").deepCopy();
        String categoryId = call.param("categoryId");
        String carId = call.param("carId");
        JsonArray categories = new JsonArray();
        for (JsonElement e : result.has("imageCategoryList") ? result.getAsJsonArray("imageCategoryList") : new JsonArray()) {
            JsonObject category = e.getAsJsonObject();
            if (categoryId != null && !categoryId.equals("0") && !matches(category, "categoryId", categoryId)) {
                continue;
            }
            JsonArray all = new JsonArray();
            for (JsonElement image : category.has("imageList") ? category.getAsJsonArray("imageList") : new JsonArray()) {
                if (carId == null || carId.equals("0") || !image.getAsJsonObject().has("carId") || matches(image.getAsJsonObject(), "carId", carId)) {
                    all.add(image);
                }
            }
            category.add("imageList", page(all, call));
            category.addProperty("imageCount", all.size());
            categories.add(category);
        }
        result.add("imageCategoryList", categories);
        return result;
    }

    /** The launch months and the cars (or motorcycles) of the month asked for (the current one for 0). */
    private static JsonElement launches(BackendServer.Call call, String monthsName, String launchesName) {
        Store store = call.store();
        JsonObject result = new JsonObject();
        synchronized (store) {
            JsonArray months = store.list(monthsName);
            String monthId = call.param("monthId");
            for (JsonElement month : months) {
                if ((monthId == null || monthId.equals("0")) && matches(month.getAsJsonObject(), "currentMonth", "1")) {
                    monthId = month.getAsJsonObject().get("monthId").getAsString();
                }
            }
            JsonObject launches = store.find(launchesName, "monthId", monthId);
            result.add("monthList", months);
            result.add("list", launches != null && launches.has("list") ? launches.get("list") : new JsonObject());
        }
        result.addProperty("hasMore", 0);
        return result;
    }

    private static boolean matches(JsonObject item, String field, String value) {
        return item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value);
    }
}
