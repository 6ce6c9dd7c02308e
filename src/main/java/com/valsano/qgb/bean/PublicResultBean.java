package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The id and name list shared by STEELZL (种类), STEELPM (品名), STEELCZ (材质), STOCKAREA (库存地)
 * and USERCITY (城市), and, through TypeResultBean, STEELTYPE.
 */
public class PublicResultBean implements Serializable {
    private static final long serialVersionUID = 2718281828459045247L;

    private List<Item> result;

    public List<Item> getResult() {
        return result;
    }

    /**
     * One entry. Public, as several screens read id and name directly.
     */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 2718281828459045248L;

        public int id;
        public String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
