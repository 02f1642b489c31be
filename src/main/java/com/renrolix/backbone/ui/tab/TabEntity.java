/*
 * Immutable description of one bottom tab: its title plus the icon resources that TabPagerActivity
 * shows for the selected and unselected states.
 */
package com.renrolix.backbone.ui.tab;

/**
 * 底部 Tab：标题、选中图标、未选中图标
 */
public class TabEntity {
    private final String title;
    private final int selectedIcon;
    private final int normalIcon;

    public TabEntity(String title, int selectedIcon, int normalIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.normalIcon = normalIcon;
    }

    public String getTitle() {
        return title;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public int getNormalIcon() {
        return normalIcon;
    }
}
