/*
 * Registers the contact-module screens with the ARouter routing table. When the router asks for
 * the "contactmodule" group, loadInto adds one RouteMeta per path, naming the Activity class to
 * open. Where a screen reads extras, the entry also lists each extra's key with an integer type
 * code; a null map declares none. The caller owns the map and it is filled in place; nothing is
 * returned or kept here, so entries can be added or removed independently. The key string is the
 * exact path a caller must use to reach the screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenvetro.contactsmodule.ui.AddContactActivity;
import com.fenvetro.contactsmodule.ui.AddContactMsgActivity;
import com.fenvetro.contactsmodule.ui.ChoiceActivity;
import com.fenvetro.contactsmodule.ui.ChoiceContactActivity;
import com.fenvetro.contactsmodule.ui.ChoiceContactsActivity;
import com.fenvetro.contactsmodule.ui.ChoiceForwardActivity;
import com.fenvetro.contactsmodule.ui.ChoiceForwardGroupActivity;
import com.fenvetro.contactsmodule.ui.ChoiceGroupActivity;
import com.fenvetro.contactsmodule.ui.ChoiceGroupContactActivity;
import com.fenvetro.contactsmodule.ui.ChoiceSearchActivity;
import com.fenvetro.contactsmodule.ui.ChoicedContactsActivity;
import com.fenvetro.contactsmodule.ui.ContactDetail2Activity;
import com.fenvetro.contactsmodule.ui.ContactDetailActivity;
import com.fenvetro.contactsmodule.ui.ContactRemardActivity;
import com.fenvetro.contactsmodule.ui.ContactRequestActivity;
import com.fenvetro.contactsmodule.ui.ContactRequestDetailActivity;
import com.fenvetro.contactsmodule.ui.ContactSearchActivity;
import com.fenvetro.contactsmodule.ui.ContactsListActivity;
import com.fenvetro.contactsmodule.ui.GroupActivity;
import com.fenvetro.contactsmodule.ui.GroupDetailActivity;
import com.fenvetro.contactsmodule.ui.ReportActivity;
import com.fenvetro.contactsmodule.ui.ReportDetailActivity;
import com.fenvetro.contactsmodule.ui.SearchActivity;
import com.fenvetro.contactsmodule.ui.SearchResultActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Group loader for "contactmodule". It holds no state, so calling loadInto again writes the same
 * entries again.
 */
public class ARouter$$Group$$contactmodule implements IRouteGroup {
  /**
   * Fills atlas with twenty-four ACTIVITY routes keyed by mixed-case path. A put with a key
   * already in the map replaces the earlier RouteMeta, so two routes must not share a path.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each map key keeps the path's case, while the third argument to RouteMeta.build is the same
    // path lowercased, e.g. "/contactmodule/ui/AddContactActivity" and
    // "/contactmodule/ui/addcontactactivity". Lookup in atlas is by the key string. Every route in
    // this file passes -1 and -2147483648 (Integer.MIN_VALUE) as the last two build arguments,
    // priority and extra.
    atlas.put("/contactmodule/ui/AddContactActivity", RouteMeta.build(RouteType.ACTIVITY, AddContactActivity.class, "/contactmodule/ui/addcontactactivity", "contactmodule", new HashMap<String, Integer>() {{put("viewType", 3); }}, -1, -2147483648));
    // The double-brace HashMap is an anonymous subclass filled in its initializer. Here "contact"
    // carries code 9 and "isContact" code 0, so each extra must be supplied as the type its own
    // code denotes.
    atlas.put("/contactmodule/ui/AddContactMsgActivity", RouteMeta.build(RouteType.ACTIVITY, AddContactMsgActivity.class, "/contactmodule/ui/addcontactmsgactivity", "contactmodule", new HashMap<String, Integer>() {{put("contact", 9); put("isContact", 0); }}, -1, -2147483648));
    // A null parameter map declares no extras for this route.
    atlas.put("/contactmodule/ui/ChoiceActivity", RouteMeta.build(RouteType.ACTIVITY, ChoiceActivity.class, "/contactmodule/ui/choiceactivity", "contactmodule", null, -1, -2147483648));
    atlas.put("/contactmodule/ui/ChoiceContactActivity", RouteMeta.build(RouteType.ACTIVITY, ChoiceContactActivity.class, "/contactmodule/ui/choicecontactactivity", "contactmodule", null, -1, -2147483648));
    // "msg", "selectedContacts" and "selectedGroups" carry code 9 here and on both search-choice
    // routes below. Keys are matched by exact spelling, including the underscore in "group_name".
    atlas.put("/contactmodule/ui/ChoiceContactsActivity", RouteMeta.build(RouteType.ACTIVITY, ChoiceContactsActivity.class, "/contactmodule/ui/choicecontactsactivity", "contactmodule", new HashMap<String, Integer>() {{put("msg", 9); put("selectedContacts", 9); put("group_name", 8); put("groupContacts", 11); put("groupId", 4); put("type", 3); put("selectedGroups", 9); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/ChoiceForwardActivity", RouteMeta.build(RouteType.ACTIVITY, ChoiceForwardActivity.class, "/contactmodule/ui/choiceforwardactivity", "contactmodule", null, -1, -2147483648));
    atlas.put("/contactmodule/ui/ChoiceForwardGroupActivity", RouteMeta.build(RouteType.ACTIVITY, ChoiceForwardGroupActivity.class, "/contactmodule/ui/choiceforwardgroupactivity", "contactmodule", new HashMap<String, Integer>() {{put("selectedContacts", 9); put("isSingle", 0); put("selectedGroups", 9); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/ChoiceGroupActivity", RouteMeta.build(RouteType.ACTIVITY, ChoiceGroupActivity.class, "/contactmodule/ui/choicegroupactivity", "contactmodule", new HashMap<String, Integer>() {{put("selectedContacts", 9); put("groupContacts", 11); put("groupId", 4); put("type", 3); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/ChoiceGroupContactActivity", RouteMeta.build(RouteType.ACTIVITY, ChoiceGroupContactActivity.class, "/contactmodule/ui/choicegroupcontactactivity", "contactmodule", new HashMap<String, Integer>() {{put("selectedContacts", 9); put("groupContacts", 11); put("groupId", 4); put("type", 3); put("group", 9); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/ChoicedContactsActivity", RouteMeta.build(RouteType.ACTIVITY, ChoicedContactsActivity.class, "/contactmodule/ui/choicedcontactsactivity", "contactmodule", null, -1, -2147483648));
    // "className" has code 8 here but code 9 on GroupDetailActivity below, so a key name does not
    // carry one type across routes.
    atlas.put("/contactmodule/ui/ContactDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ContactDetailActivity.class, "/contactmodule/ui/contactdetailactivity", "contactmodule", new HashMap<String, Integer>() {{put("contact", 9); put("className", 8); put("isContact", 0); }}, -1, -2147483648));
    // A path need not match its class name. This path opens GroupActivity, and the
    // ContactRemarkActivity2, RearchActivity, RequestActivity and SearchChoiceActivity paths below
    // also open classes with other names.
    atlas.put("/contactmodule/ui/ContactGroupActivity", RouteMeta.build(RouteType.ACTIVITY, GroupActivity.class, "/contactmodule/ui/contactgroupactivity", "contactmodule", null, -1, -2147483648));
    // "groupId" has code 3 here but code 4 on ChoiceContactsActivity, ChoiceGroupActivity,
    // ChoiceGroupContactActivity and SearchResultActivity. Changing its type on one route leaves
    // the others unchanged.
    atlas.put("/contactmodule/ui/ContactRemarkActivity", RouteMeta.build(RouteType.ACTIVITY, ContactRemardActivity.class, "/contactmodule/ui/contactremarkactivity", "contactmodule", new HashMap<String, Integer>() {{put("groupId", 3); put("contact", 9); put("type", 3); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/ContactRemarkActivity2", RouteMeta.build(RouteType.ACTIVITY, ContactDetail2Activity.class, "/contactmodule/ui/contactremarkactivity2", "contactmodule", null, -1, -2147483648));
    // "viewType" is code 1 here but code 3 on AddContactActivity. "groupContactList" uses code 11,
    // the same code as the "groupContacts" entries above.
    atlas.put("/contactmodule/ui/ContactsListActivity", RouteMeta.build(RouteType.ACTIVITY, ContactsListActivity.class, "/contactmodule/ui/contactslistactivity", "contactmodule", new HashMap<String, Integer>() {{put("cf_id", 4); put("viewType", 1); put("groupContactList", 11); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/GroupDetailActivity", RouteMeta.build(RouteType.ACTIVITY, GroupDetailActivity.class, "/contactmodule/ui/groupdetailactivity", "contactmodule", new HashMap<String, Integer>() {{put("selectedContacts", 9); put("group_name", 8); put("contactGroup", 9); put("className", 9); put("type", 3); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/RearchActivity", RouteMeta.build(RouteType.ACTIVITY, ContactSearchActivity.class, "/contactmodule/ui/rearchactivity", "contactmodule", null, -1, -2147483648));
    atlas.put("/contactmodule/ui/ReportActivity", RouteMeta.build(RouteType.ACTIVITY, ReportActivity.class, "/contactmodule/ui/reportactivity", "contactmodule", null, -1, -2147483648));
    // Takes a single extra, "reportType", with code 8, the same code the search routes use for
    // "key" and "title".
    atlas.put("/contactmodule/ui/ReportDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ReportDetailActivity.class, "/contactmodule/ui/reportdetailactivity", "contactmodule", new HashMap<String, Integer>() {{put("reportType", 8); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/RequestActivity", RouteMeta.build(RouteType.ACTIVITY, ContactRequestActivity.class, "/contactmodule/ui/requestactivity", "contactmodule", null, -1, -2147483648));
    atlas.put("/contactmodule/ui/RequestDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ContactRequestDetailActivity.class, "/contactmodule/ui/requestdetailactivity", "contactmodule", new HashMap<String, Integer>() {{put("invitation", 9); put("contact", 9); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/contactmodule/ui/searchactivity", "contactmodule", new HashMap<String, Integer>() {{put("key", 8); }}, -1, -2147483648));
    atlas.put("/contactmodule/ui/SearchChoiceActivity", RouteMeta.build(RouteType.ACTIVITY, ChoiceSearchActivity.class, "/contactmodule/ui/searchchoiceactivity", "contactmodule", new HashMap<String, Integer>() {{put("msg", 9); put("selectedContacts", 9); put("type", 3); put("key", 8); put("selectedGroups", 9); }}, -1, -2147483648));
    // The largest extras set, with eight keys. It is a superset of the SearchChoiceActivity keys,
    // adding "isSingleChoice", "groupId" and "title".
    atlas.put("/contactmodule/ui/SearchResultActivity", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/contactmodule/ui/searchresultactivity", "contactmodule", new HashMap<String, Integer>() {{put("msg", 9); put("isSingleChoice", 0); put("selectedContacts", 9); put("groupId", 4); put("title", 8); put("type", 3); put("key", 8); put("selectedGroups", 9); }}, -1, -2147483648));
  }
}
