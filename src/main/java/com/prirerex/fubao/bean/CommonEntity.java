package com.prirerex.fubao.bean;

import java.util.ArrayList;

/**
 * The reply shared by several endpoints: a page of entries (continents, countries, brands, basic
 * goods), or a page's HTML content, or an uploaded image's url.
 */
public class CommonEntity {

    private ArrayList<DataBean> data;
    private int last_page;
    private String content;
    private String url;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    /**
     * choose marks the entry picked in a list; it is not sent by the server.
     */
    public static class DataBean {

        private int id;
        private String name;
        private String country;
        private String country_name;
        private String logo;
        private String img;
        private String thumbnail;
        public boolean choose;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCountry() {
            return country;
        }

        public String getCountry_name() {
            return country_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getImg() {
            return img;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public boolean isChoose() {
            return choose;
        }

        public void setChoose(boolean choose) {
            this.choose = choose;
        }
    }
}
