/*
 * Data model for the life home response, which LifeFragment parses through GsonUtils. It carries a
 * menu list for the grid and a banner list for the carousel. fragment is transient, so Gson skips
 * it during serialization and parsing. When built through the constructor, both lists start empty.
 */
package com.melrerex.hbx.fragment;

import com.melrerex.hbx.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

class LifeFragmentEntity extends BaseEntity {

    LifeFragmentEntity(LifeFragment fragment) {
        this.fragment = fragment;
    }

    private void setBanner(List<LifeFragmentEntityBanner> banner) {
        this.banner = banner;
    }

    public List<LifeFragmentEntityBanner> getBanner() {
        return banner;
    }

    public List<LifeFragmentEntityMenu> getMenu() {
        return menu;
    }

    public void setMenu(List<LifeFragmentEntityMenu> menu) {
        this.menu = menu;
    }

    final transient LifeFragment fragment;

    private List<LifeFragmentEntityMenu> menu = new ArrayList<>();
    private List<LifeFragmentEntityBanner> banner = new ArrayList<>();
}
