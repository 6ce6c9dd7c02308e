/*
 * Wraps a list of named Item entries. Item is an inner class, not a static one, so each Item must
 * be created through an enclosing GangChangResultBean and keeps a reference to it.
 */
package com.valsano.qgb.bean;

import java.io.Serializable;
import java.util.List;

public class GangChangResultBean implements Serializable {
	private static final long serialVersionUID = 3348149244205035943L;

	/**
	 * A public field, so callers can read or replace it directly without going through the setter.
	 */
	public List<Item> SteelList;

	public List<Item> getSteelList() {
		return SteelList;
	}

	public void setSteelList(List<Item> steelList) {
		SteelList = steelList;
	}

	/**
	 * Creating one needs an outer instance, as in result.new Item(). Serializing an Item also
	 * writes its enclosing bean, which works only because that bean is Serializable too.
	 */
	public class Item implements Serializable {
		public String Name;

		public void setName(String name) {
			Name = name;
		}

		public String getName() {
			return Name;
		}
	}

}
