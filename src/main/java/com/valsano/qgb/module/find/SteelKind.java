/*
 * Holds the steel catalogue for detailed search as Gson fills it. Result is a three-level tree of
 * kinds, each with product names (Pm), each with materials (Cz). gc is the mill list, parsed
 * separately and attached afterwards. Gson matches the capitalised fields to the JSON keys by name
 * and needs no setters, so renaming a field breaks parsing. The checked flags on each level and
 * the mill checkedList are not in the JSON; they hold the user's choices in the picker.
 */
package com.valsano.qgb.module.find;

import android.util.SparseIntArray;

import java.util.List;

/**
 * 详细找货的钢材分类，由assets里的steel_kind.json（种类→品名→材质三级）用Gson解析，
 * 钢厂列表由gc.json解析后通过setGc放进来。
 * <p>
 * steel_kind.json: {"Result":[{"Id":1,"FId":0,"TypeName":"...","Pm":[{"Id":11,"FId":1,
 * "TypeName":"...","Cz":[{"TypeId":11,"MName":"..."}]}]}]}
 * <br>
 * gc.json: {"Result":["不限","...",...]}
 */
public class SteelKind {

    private List<ResultBean> Result;
    /**
     * steel_kind.json has no such key, so this is null after parsing until setGc is called.
     */
    private Gc gc;

    public List<ResultBean> getResult() {
        return Result;
    }

    public Gc getGc() {
        return gc;
    }

    public void setGc(Gc gc) {
        this.gc = gc;
    }

    /**
     * 种类
     */
    public static class ResultBean {
        private int Id;
        private int FId;
        private String TypeName;
        private List<PmBean> Pm;
        /**
         * No JSON key has this name, so Gson leaves it false after parsing; it only records the
         * selection made in the UI.
         */
        private boolean checked;

        public int getId() {
            return Id;
        }

        public int getFId() {
            return FId;
        }

        public String getTypeName() {
            return TypeName;
        }

        public List<PmBean> getPm() {
            return Pm;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * 品名
         */
        public static class PmBean {
            private int Id;
            /**
             * In the sample shape, a 品名's FId is the Id of the 种类 that holds it, which is how the
             * levels refer to each other.
             */
            private int FId;
            private String TypeName;
            private List<CzBean> Cz;
            private boolean checked;

            public int getId() {
                return Id;
            }

            public int getFId() {
                return FId;
            }

            public String getTypeName() {
                return TypeName;
            }

            public List<CzBean> getCz() {
                return Cz;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            /**
             * 材质
             */
            public static class CzBean {
                /**
                 * In the sample shape, TypeId equals the Id of the 品名 that holds this material,
                 * for example 11 under 品名 Id 11.
                 */
                private int TypeId;
                private String MName;
                private boolean checked;

                public int getTypeId() {
                    return TypeId;
                }

                public String getMName() {
                    return MName;
                }

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }
        }
    }

    /**
     * 钢厂：Result是钢厂名称，checkedList记录选中钢厂的下标（key和value都是下标）
     */
    public static class Gc {
        private List<String> Result;
        /**
         * transient makes Gson skip this field when reading and writing, so it is null after
         * parsing and holds runtime state only, once setCheckedList is called.
         */
        private transient SparseIntArray checkedList;

        public List<String> getResult() {
            return Result;
        }

        public SparseIntArray getCheckedList() {
            return checkedList;
        }

        public void setCheckedList(SparseIntArray checkedList) {
            this.checkedList = checkedList;
        }
    }

    /**
     * 网格里显示的一个选项（种类、品名、材质或钢厂）
     */
    public static class SteelBean {
        /**
         * FId and Id have only setters; SteelKindGridViewAdapter reads only the title and the
         * checked flag.
         */
        private int FId;
        private int Id;
        private String title;
        private boolean checked;

        public void setFId(int FId) {
            this.FId = FId;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
