package com.oblatix.discovery;

import java.util.List;

/**
 * What a web page may change in the screen that hosts it (through the JS bridge's setPageView):
 * the title menu and whether back goes through the page history.
 */
public interface IWebControl {

    void hideTitleMenu();

    void createTitleMenu(List<TitleMenuItem> items);

    void setHistoryBack(boolean historyBack);

    /**
     * One entry of the title menu. Entries without a callbackId are handled natively by type
     * ("refresh", "copyLink", "openInBrowser"); the others answer the page's callback.
     */
    class TitleMenuItem {
        private String type;
        public String callbackId;
        public String icon;
        public int iconResId;
        public String text;
        public boolean hide;

        public TitleMenuItem() {
        }

        public TitleMenuItem(String type, String callbackId, String icon, String text, boolean hide) {
            this.type = type;
            this.callbackId = callbackId;
            this.icon = icon;
            this.text = text;
            this.hide = hide;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
