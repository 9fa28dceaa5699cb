package com.fenvetro.contactsmodule.group;

import com.fenvetro.databasemodule.bean.GroupSearchBean;
import com.fenvetro.databasemodule.bean.MessageSearchGroupBean;
import com.fenvetro.databasemodule.room.entity.TGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GroupSearchMerger {

    //合并重复的消息
    public static List<MessageSearchGroupBean> mergeDuplicateMessages(List<MessageSearchGroupBean> searchGroupBeans) {
        List<MessageSearchGroupBean> newBean = new ArrayList<>();
          HashSet<String> hashSet = new HashSet<>();
        //合并相同
        for (int i = 0; i < searchGroupBeans.size(); i++) {
            MessageSearchGroupBean object = searchGroupBeans.get(i);
            // The key holds group id, user id and isGroup; every entry absorbed into an earlier
            // row adds its key, so this check skips it when the outer loop reaches it.
            if (hashSet.contains("" + object.getGroup_id() + ":" + object.getUser_id() + ":" + object.isGroup))   continue;
           List<MessageSearchGroupBean> beans = new ArrayList<>();
               beans.add(searchGroupBeans.get(i));
            hashSet.add("" + object.getGroup_id() + ":" + object.getUser_id() + ":" + object.isGroup);
            for (int j = i+1; j < searchGroupBeans.size(); j++) {
                // Private entries match on user id and group entries on group id, and only entries
                // of the same kind are compared.
                if (searchGroupBeans.get(i).isGroup == searchGroupBeans.get(j).isGroup
                        && ((!searchGroupBeans.get(i).isGroup && searchGroupBeans.get(i).getUser_id() ==searchGroupBeans.get(j).getUser_id())
                        || (searchGroupBeans.get(i).isGroup && searchGroupBeans.get(i).getGroup_id() == searchGroupBeans.get(j).getGroup_id()))) {
                    hashSet.add("" + searchGroupBeans.get(j).getGroup_id() + ":" + searchGroupBeans.get(j).getUser_id() + ":" + searchGroupBeans.get(j).isGroup);
                    beans.add(searchGroupBeans.get(j));
                }
            }
            // A group hit is always wrapped with its list, even when alone; a private hit is
            // wrapped only when it has more than one message.
            if (beans.size() > 1 || searchGroupBeans.get(i).isGroup) {
                newBean.add(new MessageSearchGroupBean(searchGroupBeans.get(i), beans));
            } else newBean.add(searchGroupBeans.get(i));
        }
        return newBean;
    }

    //按群合并成员搜索结果
    public static List<GroupSearchBean> mergeGroupSearchResults(List<GroupSearchBean> searchResults ,List<TGroup> searchGroups,String keyword) {
        List<GroupSearchBean> duplicatItems = new ArrayList<>();
        List<GroupSearchBean> searchGroupBeans = new ArrayList<>();
        for (int i = 0; i < searchResults.size(); i++) {
            if (duplicatItems.contains(searchResults.get(i)))
                continue;

            // Expects non-null user names; when the name does not contain the keyword, the row
            // shows the remarks instead.
            if (!searchResults.get(i).getUser_name().contains(keyword)) {
                searchResults.get(i).setUser_name(searchResults.get(i).getRemarks());
            }

            // Example with keyword Li: (g1, u1, Li) and (g1, u2, Lin) become one row named Li、Lin,
            // and the second bean is recorded for removal.
            for (int j = i + 1; j < searchResults.size(); j++) {
                if (searchResults.get(i).getGroup_id() == searchResults.get(j).getGroup_id() && searchResults.get(i).getUser_id() != searchResults.get(j).getUser_id()) {
                    String name;
                    if (null != searchResults.get(j).getRemarks() && searchResults.get(j).getRemarks().contains(keyword)) {
                        name = searchResults.get(j).getRemarks();
                    } else
                        name = searchResults.get(j).getUser_name();
                    searchResults.get(i).setUser_name(searchResults.get(i).getUser_name() + "、" + name);
                    duplicatItems.add(searchResults.get(j));
                }
            }
        }
        searchResults.removeAll(duplicatItems);

        //加入没有匹配成员的群
        for (TGroup object:searchGroups){
           boolean is=true;
            for (GroupSearchBean object2:searchResults){
                if (object2.getGroup_id()==object.getGroup_id()){
                    is=false;
                }
            }
            if (is)
            searchGroupBeans.add(new GroupSearchBean(object));
        }
        searchGroupBeans.addAll(searchResults);
        return searchGroupBeans;

    }

    //群成员合并
    public static List<GroupSearchBean> mergeGroupNames(List<GroupSearchBean> searchResults,String keyword) {
        List<GroupSearchBean> duplicatItems = new ArrayList<>();
        for (int i = 0; i < searchResults.size(); i++) {
            if (duplicatItems.contains(searchResults.get(i)))
                continue;

                // The kept row's group id is reset to 0 whether or not other groups are merged
                // into it.
                searchResults.get(i).setGroup_id(0L);
            for (int j = i + 1; j < searchResults.size(); j++) {
                // Later rows of the same user append their group name, or their remarks when those
                // contain the keyword, joined with 、, and are then removed.
                if (searchResults.get(i).getUser_id() == searchResults.get(j).getUser_id()) {
                    String name;
                    if (null != searchResults.get(j).getRemarks() && searchResults.get(j).getRemarks().contains(keyword)) {
                        name = searchResults.get(j).getRemarks();
                    } else name = searchResults.get(j).getGroup_name();
                    searchResults.get(i).setGroup_name(searchResults.get(i).getGroup_name() + "、" + name);
                    duplicatItems.add(searchResults.get(j));
                }
            }
        }
        searchResults.removeAll(duplicatItems);
        return searchResults;
    }
}
