/*
 * Lets the user pick one contact from the phone's address book and return it to the calling
 * screen. Opening the screen shows the refresh spinner and runs onRefresh, which checks the
 * contacts permission. If the permission is granted, ContactsHelper loads contacts and calls back
 * onContactsList, which stores the full list and shows the search field. Typing filters that
 * stored list by name, phone number, full pinyin or pinyin initials. Tapping a row ends the screen
 * with result code 241 and the chosen model.
 */
package com.velrobex.watch.smart.contacts;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.promeg.pinyinhelper.Pinyin;
import com.velrobex.contacts.model.ContactsModel;
import com.velrobex.contacts.ui.SysContactListView;
import com.velrobex.contacts.utils.ContactsHelper;
import com.velrobex.watch.common.basic.ToolBarActivity;
import com.velrobex.watch.common.permission.OnPermission;
import com.velrobex.watch.common.permission.PermissionContract;
import com.velrobex.watch.smart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches WatchHostUrl.SYS_CONTACTS, the constant callers use to route here.
 */
@Route(path = "/watch/ContactssysActivity")
public class ContactsActivity extends ToolBarActivity  implements   SwipeRefreshLayout.OnRefreshListener, ContactsHelper.OnLoadContactsCallBack {


    private SwipeRefreshLayout refreshLayout;
    private SysContactListView  contactView;
    private ContactsHelper contactsHelper;
    /**
     * allSearch keeps the full loaded list. tempSearch is refilled by each search and shown when
     * the query is non-empty.
     */
    private List<ContactsModel> allSearch  = new ArrayList<>();
    private List<ContactsModel> tempSearch  = new ArrayList<>();
    private EditText serachEdt;

    @Override
    protected int bindView(Bundle bundle) {
        return R.layout.activity_contacts;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
         refreshLayout= findViewById(R.id.refreshlayout);
         contactView = findViewById(R.id.contactview);
         serachEdt = findViewById(R.id.serach_edt_ct);
         // Hidden until a contact list arrives, so there is nothing to search before loading
         // finishes.
         serachEdt.setVisibility(View.GONE);
        showTextIconBack();  setOnLeftClickListener(v->{finish();});
        setTitleText(getString(R.string.contacts_title));
        showSearchHit(0);

        contactsHelper = new ContactsHelper(getApplicationContext());
        refreshLayout.setOnRefreshListener(this);
        // setRefreshing(true) does not call the listener itself, so onRefresh is called directly
        // to start the first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
        contactView.getDataAddapter().setOnItemClickListener((adapter, view, position) -> {
            ContactsModel model   =  (ContactsModel) adapter.getItem(position);
            Intent intent = new Intent(); intent.putExtra("model",model);
            // The caller reads the chosen contact from the "model" extra under result code 241.
            setResult(241,intent);
            finish();
        });

        serachEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                onSearch(editable.toString());
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without permission the spinner stops here. Contacts are loaded later from the permission
        // dialog's grant path instead.
        if(!checkPermission() ) {
            refreshLayout.setRefreshing(false); return;
        }
        contactsHelper.syncLoadContacts(this);
    }

    private void  showSearchHit(int count){
        String  hint  = getString(R.string.search_contacts_hit);
        // The hint string must hold one string placeholder, which is filled with the contact
        // count.
        serachEdt.setHint(String.format(hint, String.valueOf(count)));
    }

    private void  onSearch(String value){
        tempSearch.clear();
        // Spaces are removed before matching, so "13 8" searches for "138". An empty query shows
        // the full list again.
        String target = value.replace(" ","");
        if(TextUtils.isEmpty(target)){
            contactView.getDataAddapter().setList(allSearch); return;
        }
        String upTarget  =  target.toUpperCase();
        List<ContactsModel> temAdp = new ArrayList<>(allSearch);
        for(int x= 0; x < temAdp.size(); x++){
            ContactsModel models = temAdp.get(x);
            String name = TextUtils.isEmpty(models.getPname()) ? "" : models.getPname().toUpperCase();
            String phone = TextUtils.isEmpty(models.getPhones()) ? "" : models.getPhones().toUpperCase();
            // Uses a "-" separator so the pinyin can be split into segments for each character
            // below.
            String pinyinName = Pinyin.toPinyin(name, "-");
            String[] split = pinyinName.split("-");
            String headIndex = "";//截取首字母
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    String str = split[i];
                    // Segments longer than one character add only their first letter. Segments of
                    // length 1 are added whole. Segments ZHANG and SAN give the initials "ZS".
                    headIndex += str.length() > 1 ? str.substring(0, 1) : str;
                }
            }
            String quanpinyin  =  pinyinName.replace("-","");//全拼音
            // A contact is kept if any of the four texts contains the upper-cased query. With
            // segments ZHANG and SAN, both "ZS" and "ZHANGSAN" match.
            if(name.indexOf(upTarget) >-1
                    ||  phone.indexOf(upTarget) >-1
                    ||    (quanpinyin.contains(upTarget))
                    ||    headIndex.indexOf(upTarget ) >-1){
                tempSearch.add(models);
            }
        }
        contactView.getDataAddapter().setList(tempSearch);
    }

    /**
     * Returns false while the permission dialog is shown, so onRefresh skips the load. Confirming
     * requests the permission and loads contacts only if all requested permissions were granted.
     * Cancelling closes the screen.
     */
    private boolean  checkPermission(){
        boolean hasPermission = hasPermission(PermissionContract.Group.CONTACTS);
        if (!hasPermission) {
            refreshLayout.setRefreshing(false);
            showPermissionDialog(getString(R.string.contact_permis_title),
                    getString(R.string.contact_permis_msg)).
                    setOnConfirmListener((dialog, which) -> {
                dialog.dismiss();
                requestPermission(PermissionContract.Group.CONTACTS, new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if(all ) {
                            contactsHelper.syncLoadContacts(ContactsActivity.this);
                        }
                    }
                    @Override
                    public void noPermission(List<String> deined, boolean never) {
                    }
                });
            }).setOnCancelListener((dialog, which) -> {
                dialog.dismiss(); finish();
            }).setOnBackOutside(false).showBottom();
            return false;
        }
        return  true;
    }

    @Override
    public void onContactsList(List<ContactsModel> contactsModels) {
        // Clearing the text fires the watcher, which runs onSearch with an empty query and briefly
        // lists the old allSearch. The setList call below then replaces it with the new list.
        serachEdt.setVisibility(View.VISIBLE);
        serachEdt.setText("");
        allSearch.clear(); allSearch.addAll(contactsModels);
        refreshLayout.setRefreshing(false);
        contactView.getDataAddapter().setList(contactsModels);
        // The hint now shows the loaded count, replacing the 0 shown at startup.
        showSearchHit(contactsModels.size());


    }
}
