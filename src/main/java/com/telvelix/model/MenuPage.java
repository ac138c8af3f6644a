/*
 * Stores a page number and the group it belongs to. Its placed items are kept in a table of the
 * page rather than as separate entities.
 */
package com.telvelix.model;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Embeddable;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * One page of a menu group's buttons: the group's items placed on the cells of a grid.
 */
@Entity
public class MenuPage extends BaseModel {
	private String name;
	/**
	 * DataImportAction numbers pages from 1, one page per 16 items.
	 */
	private int pageNumber;
	@ManyToOne
	private MenuGroup menuGroup;
	@ElementCollection(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SELECT)
	private List<MenuPageItem> items = new ArrayList<>();

	public MenuPage() {
	}

	public MenuPage(MenuGroup menuGroup, int pageNumber) {
		// The name is copied once; renaming the group later does not change it.
		this.name = menuGroup.getName();
		this.menuGroup = menuGroup;
		this.pageNumber = pageNumber;
	}

	public List<MenuPageItem> getItems() {
		return items;
	}

	@Embeddable
	public static class MenuPageItem {
		/**
		 * Zero-based; DataImportAction puts cell 5 at column 1, row 1 on its 4 by 4 grid.
		 */
		private int gridColumn;
		private int gridRow;
		@ManyToOne
		private MenuItem menuItem;

		public MenuPageItem() {
		}

		public MenuPageItem(int gridColumn, int gridRow, MenuItem menuItem) {
			this.gridColumn = gridColumn;
			this.gridRow = gridRow;
			this.menuItem = menuItem;
		}

		public MenuItem getMenuItem() {
			return menuItem;
		}
	}
}
