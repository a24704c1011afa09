/*
 * The outer lists and each level's members are read only through getters. Only Cid3ListBean has
 * setters, so an entry of that type can be built by hand. Every list field stays null when not
 * set, so callers meet null rather than an empty list for a missing section.
 */
package com.prirerex.fubao.bean;

import java.util.List;

/**
 * A top category's second-level categories, each with its third-level items, and the brands
 * recommended for it.
 */
public class CatNextListEntity {

    private List<Cid2ListBean> cid2List;
    private List<BrandListBean> brandList;

    public List<Cid2ListBean> getCid2List() {
        return cid2List;
    }

    public List<BrandListBean> getBrandList() {
        return brandList;
    }

    public static class Cid2ListBean {

        /**
         * The id of the second-level category that groups the cid3List entries below it.
         */
        private int cid2;
        private String name;
        private List<Cid3ListBean> cid3List;

        public int getCid2() {
            return cid2;
        }

        public String getName() {
            return name;
        }

        public List<Cid3ListBean> getCid3List() {
            return cid3List;
        }

        /**
         * A third-level category; the category screen also wraps a brand in it (brand true, the
         * logo as thumbnail).
         */
        public static class Cid3ListBean {

            private int id;
            private String name;
            private String thumbnail;
            /**
             * Defaults to false, so an entry counts as a brand only after setBrand(true).
             */
            private boolean brand;

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setBrand(boolean brand) {
                this.brand = brand;
            }
        }
    }

    public static class BrandListBean {

        /**
         * id, name and logo are the three fields a brand entry offers.
         */
        private int id;
        private String name;
        private String logo;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
