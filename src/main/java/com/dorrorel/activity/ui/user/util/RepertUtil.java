/*
 * Filters out history entries whose URL is already stored as a database action.
 */
package com.dorrorel.activity.ui.user.util;

import com.dorrorel.comp.db.data.Action;

import java.util.ArrayList;
import java.util.List;

public class RepertUtil {

    /**
     * 去除历史记录中的内容
     */
    public static ArrayList<String> actionList(List<String> actList, List<Action> dbList) {
        // actList is copied, so the caller's list is left unchanged. removeAll drops every
        // occurrence of any matching URL and keeps the rest in order; for example, [a,b,a,c] minus
        // URLs [a] gives [b,c].
        ArrayList<String> retactionListList = new ArrayList<>(actList);
        ArrayList<String> dblist = new ArrayList<>();
        for (Action Action : dbList) {
            dblist.add(Action.getUrl());
        }
        retactionListList.removeAll(dblist);
        return retactionListList;
    }

}
