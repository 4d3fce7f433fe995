/*
 * Holds one grid menu entry. LifeFragmentAdapter shows the icon URL, and LifeFragment passes the
 * menu URL and name to WebActivity when the entry is tapped. The constructor is private, so code
 * outside this class cannot create instances with new.
 */
package com.melrerex.hbx.fragment;

class LifeFragmentEntityMenu {

    private LifeFragmentEntityMenu(LifeFragmentEntity entity) {
        this.entity = entity;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    final LifeFragmentEntity entity;

    private String iconUrl;
    private String menuUrl;
    private String name;
}
