/*
 * Reads the plate.json asset through the application's AssetManager and turns it into AreaModel
 * entries, one per element of its top-level JSON array, in array order. getAreaData chains the two
 * steps: loadData returns the file text, and analyseData parses it.
 */
package com.dorrorel.activity.ui.usecar;

import com.dorrorel.activity.ui.usecar.Entity.AreaModel;
import com.dorrorel.configuration.XcarKt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaUtil {


    public static String loadData() {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        try {
            inputStream = XcarKt.sGetApplication().getAssets().open("plate.json");
            // Decodes the asset as UTF-8. readLine strips line terminators, so the joined text has
            // no newlines, which JSON parsing does not need.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream,
                    "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // Closing the BufferedReader also closes the wrapped stream, so the second close
                // has no further effect. Close errors are only printed.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each element must be an object with "Province" and "ProvinceId" keys, or getString throws
     * JSONException. An empty array yields an empty list.
     */
    public static ArrayList<AreaModel> analyseData(String json) throws JSONException {
        JSONArray jsonArray = new JSONArray(json);
        ArrayList<AreaModel> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String Province = jsonObject.getString("Province");
            String ProvinceId = jsonObject.getString("ProvinceId");
            AreaModel model = new AreaModel();
            model.Province = Province;
            model.ProvinceId = ProvinceId;
            list.add(model);
        }
        return list;
    }

    public static List<AreaModel> getAreaData() throws IOException, JSONException {
        String data = loadData();
        List<AreaModel> list;
        list = analyseData(data);
        return list;
    }
}
