package com.telvelix.bo.actions;

import com.telvelix.model.MenuGroup;
import com.telvelix.model.MenuItem;
import com.telvelix.model.MenuPage;
import com.telvelix.model.MenuPage.MenuPageItem;
import com.telvelix.model.dao.BaseDAO;

import java.util.List;

public class DataImportAction {
	public static final int GRID_COLUMNS = 4;
	public static final int GRID_ROWS = 4;

	/**
	 * Replaces the menu pages: each menu group's items, in name order, fill the cells of a grid row by
	 * row, a further page of the group when one is full.
	 */
	public static void generateAutoMenuPages() {
		BaseDAO<MenuPage> menuPageDAO = new BaseDAO<>(MenuPage.class);
		for (MenuPage menuPage : menuPageDAO.findAll()) {
			menuPageDAO.delete(menuPage);
		}
		BaseDAO<MenuItem> menuItemDAO = new BaseDAO<>(MenuItem.class);
		for (MenuGroup menuGroup : new BaseDAO<>(MenuGroup.class).find("from MenuGroup order by name")) {
			List<MenuItem> menuItems = menuItemDAO.find("from MenuItem where menuGroup = ?1 order by name", menuGroup);
			MenuPage menuPage = null;
			for (int i = 0; i < menuItems.size(); i++) {
				int cell = i % (GRID_COLUMNS * GRID_ROWS);
				if (cell == 0) {
					menuPage = new MenuPage(menuGroup, i / (GRID_COLUMNS * GRID_ROWS) + 1);
				}
				menuPage.getItems().add(new MenuPageItem(cell % GRID_COLUMNS, cell / GRID_COLUMNS, menuItems.get(i)));
				if (cell == GRID_COLUMNS * GRID_ROWS - 1 || i == menuItems.size() - 1) {
					menuPageDAO.save(menuPage);
				}
			}
		}
	}
}
