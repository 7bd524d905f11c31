/*
 * Holds the selection state for a two-level category picker and the property values chosen for
 * each category. setCategories splits the flat category list into top-level group entries and, for
 * each group, a child list at the same index. It marks entries that match the preset hasSelect
 * list, then calls prepare to pick the first selected child and categoryId. CategoryItem objects
 * added through addCache carry properties and values whose select flags are changed by
 * selectValue, clearSelect and getCacheById. getCurrent and getCurrents build new item and
 * property objects that hold only the selected values. hasSelect and oneSelect should be set
 * before setCategories, because setCategories and prepare read them.
 */
package com.dordania.android.meiliao.buyer.ui.model.stock;

import com.dlit.tool.util.bossonz.collect.CollectsUtil;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Category;
import com.dordania.android.meiliao.buyer.domain.vo.stock.CategoryItem;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Property;
import com.dordania.android.meiliao.buyer.domain.vo.stock.Values;

import java.util.ArrayList;
import java.util.List;

public class CategoryMd {

	/**
	 * The list passed to setCategories. group and child hold the same Category objects, so a flag
	 * set through one of these lists shows in all three.
	 */
	private List<Category> categories;
	private List<Category> group;
	/**
	 * child.get(i) holds the categories whose parent id equals the id of group.get(i). It is built
	 * in the same order as group.
	 */
	private List<List<Category>> child;

	/**
	 * Category items with their properties and values. The select flags on these objects hold the
	 * live value selection.
	 */
	private List<CategoryItem> cache;
	/**
	 * Preset selection that this class only reads, in setCategories, prepare, getOneSelect and
	 * setInnerSelect.
	 */
	private List<CategoryItem> hasSelect;
	/**
	 * Child category id that getCurrent looks up in cache. It is set by selectChild,
	 * mainBusinessSelectChild, prepare and setCategoryId.
	 */
	private Integer categoryId;

	private CategoryItem oneSelect;

	/**
	 * Mode flag. The values 2 and 8 make mainBusinessSelectChild skip selectCategoryItem.
	 */
	private int type;

	/**
	 * If no item was set explicitly, falls back to the first preset item that has a non-empty
	 * property list. Returns null if no item qualifies.
	 */
	public CategoryItem getOneSelect() {
		if (oneSelect != null) {
			return oneSelect;
		} else {
			if (CollectsUtil.isNotEmpty(hasSelect)) {
				for (CategoryItem e : hasSelect) {
					if (CollectsUtil.isNotEmpty(e.getProps())) {
						return e;
					}
				}
			}
			return null;
		}
	}

	public void setOneSelect(CategoryItem oneSelect) {
		this.oneSelect = oneSelect;

	}

	/**
	 * Clears the value flags on every cached item with a matching id, but leaves each item's own
	 * select flag as it was. oneSelect is reset even when cache is empty.
	 */
	public void clearSelect(Integer catrgoryId) {
		if (CollectsUtil.isNotEmpty(cache)) {
			for (CategoryItem e : cache) {
				if (e.getCategoryId().equals(catrgoryId) && CollectsUtil.isNotEmpty(e.getProps())) {
					for (Property ex : e.getProps()) {
						if (CollectsUtil.isNotEmpty(ex.getValues())) {
							for (Values es : ex.getValues()) {
								es.setSelect(false);
							}
						}
					}
				}
			}
		}
		oneSelect = null;

	}

	/**
	 * Sets the flag only on the first matching group. Other groups keep whatever flag they already
	 * had.
	 */
	public void selectGroup(Integer groupId) {
		if (CollectsUtil.isNotEmpty(group)) {
			for (Category e : group) {
				if (e.getCategoryId().equals(groupId)) {
					e.setIsSelect(true);
					break;
				}
			}
		}
	}

	/**
	 * Toggles the matching child. An unselected child becomes selected, and its cached item may
	 * become the only selected one. A selected child is deselected. Other children are left alone,
	 * so several can be selected at once. categoryId becomes childId even when the call deselects
	 * that child.
	 */
	public void mainBusinessSelectChild(Integer groupId, Integer childId) {
		this.categoryId = childId;
		if (CollectsUtil.isNotEmpty(child)) {
			for (List<Category> c : child) {
				if (CollectsUtil.isNotEmpty(c)) {
					for (Category e : c) {
						if (e.getCategoryParentId().equals(groupId)) {
							if (e.getCategoryId().equals(childId)) {
								if (!e.isSelect()) {
									e.setIsSelect(true);
									// types 2 and 8 do not track the selected category item
									if (this.type != 2 && this.type != 8) {
										selectCategoryItem(childId);
									}
								} else {
									e.setIsSelect(false);
								}

							}
						}
					}
				}
			}
		}

	}

	/**
	 * Single-choice selection across all child lists: only the child with both the matching parent
	 * and the matching id ends up selected. For example, selectChild(1, 5) selects category 5
	 * under group 1. It also clears category 6 under group 1 and category 7 under group 2.
	 */
	public void selectChild(Integer groupId, Integer childId) {
		this.categoryId = childId;
		if (CollectsUtil.isNotEmpty(child)) {
			for (List<Category> c : child) {
				if (CollectsUtil.isNotEmpty(c)) {
					for (Category e : c) {
						if (e.getCategoryParentId().equals(groupId)) {
							if (e.getCategoryId().equals(childId)) {
								if (!e.isSelect()) {
									e.setIsSelect(true);
								}
							} else {
								e.setIsSelect(false);
							}
						} else {
							e.setIsSelect(false);
						}
					}
				}
			}
		}

	}

	/**
	 * Marks the cached item as selected and flips the matching value. A second call with the same
	 * ids therefore deselects the value while the item stays selected. Within each matching
	 * property, only the first value with the key id is flipped.
	 */
	public void selectValue(Integer categoryId, Integer propertyId, Integer valueId) {
		if (CollectsUtil.isNotEmpty(cache)) {
			for (CategoryItem e : cache) {
				if (e.getCategoryId().equals(categoryId)) {
					e.setSelect(true);
					if (CollectsUtil.isNotEmpty(e.getProps())) {
						for (Property ex : e.getProps()) {
							if (ex.getPropertyId().equals(propertyId)) {
								if (CollectsUtil.isNotEmpty(ex.getValues())) {
									for (Values es : ex.getValues()) {
										if (es.getKeyId().equals(valueId)) {
											es.setSelect(!es.isSelect());
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Copies onto the child category whether the item has any selected value, then recomputes
	 * every group's flag from its children.
	 */
	private void setMultiSelect(CategoryItem e) {
		if (CollectsUtil.isNotEmpty(child)) {
			for (List<Category> c : child) {
				if (CollectsUtil.isNotEmpty(c)) {
					for (Category ex : c) {
						if (ex.getCategoryId().equals(e.getCategoryId())) {
							if (isValueSelect(e)) {
								ex.setMultiSelect(true);
							} else {
								ex.setMultiSelect(false);
							}
							// Stops at the first match within each child list. Scanning then
							// continues in the next list.
							break;
						}
					}
				}
			}
		}
		setGroupMultiSelect();
	}

	/**
	 * A group is flagged when at least one of its children carries the multi-select flag.
	 */
	private void setGroupMultiSelect() {
		if (CollectsUtil.isNotEmpty(group)) {
			for (Category e : group) {
				e.setMultiSelect(multiSelectCount(e.getCategoryId()) > 0);
			}
		}
	}

	/**
	 * Counts child lists, not children. The inner break ends each list at its first flagged child
	 * of this group, so the result is the number of such lists. The caller only compares it with
	 * zero.
	 */
	private int multiSelectCount(Integer groupId) {
		int count = 0;
		if (CollectsUtil.isNotEmpty(child)) {
			for (List<Category> c : child) {
				if (CollectsUtil.isNotEmpty(c)) {
					for (Category ca : c) {
						if (ca.getCategoryParentId().equals(groupId) && ca.isMultiSelect()) {
							count++;
							break;
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * Returns true as soon as any value of any property is selected. Properties with empty value
	 * lists are skipped.
	 */
	private boolean isValueSelect(CategoryItem item) {
		if (CollectsUtil.isNotEmpty(item.getProps())) {
			out: for (Property e : item.getProps()) {
				if (CollectsUtil.isNotEmpty(e.getValues())) {
					for (Values ex : e.getValues()) {
						if (ex.isSelect()) {
							return true;
						}
					}
					continue out;
				}
			}
		}
		return false;
	}

	/**
	 * Builds the result in two parts. First comes a name-only entry for each flagged group. Then
	 * comes a copy of each selected cached item, holding only properties with at least one
	 * selected value. The Values objects are the same instances as in cache. Returns null rather
	 * than an empty list.
	 */
	public List<CategoryItem> getCurrents() {
		List<CategoryItem> list = new ArrayList<CategoryItem>();
		if (CollectsUtil.isNotEmpty(group)) {
			for (Category ex : group) {
				if (ex.isMultiSelect()) {
					CategoryItem exx = new CategoryItem();
					exx.setCategoryId(ex.getCategoryId());
					exx.setCategoryName(ex.getCategoryName());
					list.add(exx);
				}
			}
		}
		if (CollectsUtil.isNotEmpty(cache)) {
			for (CategoryItem item : cache) {
				if (item.isSelect()) {
					CategoryItem e = new CategoryItem();
					e.setCategoryId(item.getCategoryId());
					e.setCategoryName(item.getCategoryName());
					e.setProps(new ArrayList<Property>());

					if (CollectsUtil.isNotEmpty(item.getProps())) {
						for (Property ex : item.getProps()) {
							Property exx = new Property();
							exx.setPropertyId(ex.getPropertyId());
							exx.setPropertyName(ex.getPropertyName());
							exx.setValues(new ArrayList<Values>());
							if (CollectsUtil.isNotEmpty(ex.getValues())) {
								for (Values esxx : ex.getValues()) {
									if (esxx.isSelect()) {
										exx.getValues().add(esxx);
									}
								}
							}
							// Drops properties that have no selected value from the copy.
							if (CollectsUtil.isNotEmpty(exx.getValues())) {
								e.getProps().add(exx);
							}

						}
					}
					// Items without properties, or whose properties have no selected values, are
					// added with an empty property list.
					list.add(e);
				}
			}
		}
		return list.size() > 0 ? list : null;

	}

	/**
	 * Clears the item's own flag, then every value flag under it through the Property overload.
	 */
	private void setUnSelect(CategoryItem cache) {
		cache.setSelect(false);
		if (CollectsUtil.isNotEmpty(cache.getProps())) {
			for (Property e : cache.getProps()) {
				setUnSelect(e);
			}
		}

	}

	private void setUnSelect(Property ex) {
		if (CollectsUtil.isNotEmpty(ex.getValues())) {
			for (Values e : ex.getValues()) {
				e.setSelect(false);
			}
		}

	}

	/**
	 * Single-choice over cache: the item with the given id is selected and all others are
	 * deselected. An id that is not in cache clears every item.
	 */
	public void selectCategoryItem(Integer categoryId) {
		if (CollectsUtil.isNotEmpty(cache)) {
			for (CategoryItem e : cache) {
				if (e.getCategoryId().equals(categoryId)) {
					e.setSelect(true);
				} else {
					e.setSelect(false);
				}
			}
		}
	}

	/**
	 * Copies the cached item whose id equals categoryId, keeping only properties that have
	 * selected values. The loop does not break, so when several cached items share the id, the
	 * last one wins. Returns null when none match or cache is empty.
	 */
	public CategoryItem getCurrent() {
		CategoryItem e = null;
		if (CollectsUtil.isNotEmpty(cache)) {
			for (CategoryItem item : cache) {
				if (item.getCategoryId().equals(categoryId)) {
					e = new CategoryItem();
					e.setCategoryId(item.getCategoryId());
					e.setCategoryName(item.getCategoryName());
					e.setProps(new ArrayList<Property>());
					if (CollectsUtil.isNotEmpty(item.getProps())) {
						for (Property ex : item.getProps()) {
							Property exx = new Property();
							exx.setPropertyId(ex.getPropertyId());
							exx.setPropertyName(ex.getPropertyName());
							exx.setValues(new ArrayList<Values>());
							if (CollectsUtil.isNotEmpty(ex.getValues())) {
								for (Values esxx : ex.getValues()) {
									if (esxx.isSelect()) {
										exx.getValues().add(esxx);
									}
								}
							}
							if (CollectsUtil.isNotEmpty(exx.getValues())) {
								e.getProps().add(exx);
							}

						}
					}
				}
			}
		}
		return e;

	}

	/**
	 * Creates the list when it is null or empty. Duplicate ids are not checked.
	 */
	public void addCache(CategoryItem e) {
		if (CollectsUtil.isEmpty(cache)) {
			cache = new ArrayList<CategoryItem>();
		}
		cache.add(e);
	}

	/**
	 * Returns the first cached item with the id, after marking it selected and copying the preset
	 * value selections into it through setInnerSelect. Other cached items keep their flags.
	 */
	public CategoryItem getCacheById(Integer categoryId) {
		if (CollectsUtil.isNotEmpty(cache)) {
			for (CategoryItem e : cache) {
				if (e.getCategoryId().equals(categoryId)) {
					e.setSelect(true);
					setInnerSelect(e);
					return e;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public List<Category> getGroup() {
		return group;
	}

	public List<List<Category>> getChild() {
		return child;
	}

	public List<Category> getCategories() {
		return categories;
	}

	/**
	 * The steps run in a fixed order. Preset flags are applied to the shared Category objects,
	 * then group and child are derived, then prepare picks the first child. A null or empty list
	 * only stores the reference and leaves group and child as they were.
	 */
	public void setCategories(List<Category> categories) {
		this.categories = categories;
		if (CollectsUtil.isNotEmpty(categories)) {
			// 初始化选中
			if (CollectsUtil.isNotEmpty(hasSelect)) {
				// i lets only the first category found in hasSelect, in categories order, become
				// selected, while every match gets the multi-select flag. For example, with preset
				// ids 9 and 4 and categories ordered 4 then 9, category 4 is selected and both are
				// flagged.
				int i = 0;
				for (Category e : categories) {
					for (CategoryItem item : hasSelect) {
						if (item.getCategoryId().equals(e.getCategoryId())) {
							if (i == 0) {
								e.setIsSelect(true);
								i++;
							}
							e.setMultiSelect(true);
						}

					}

				}
			}

			this.group = new ArrayList<Category>();
			for (Category e : categories) {
				// parent() decides which categories are top-level. Children are matched by parent
				// id, so a category whose parent is not a group appears in no child list.
				if (e.parent()) {
					group.add(e);
				}
			}
			if (CollectsUtil.isNotEmpty(group)) {
				child = new ArrayList<List<Category>>();
				for (Category e : group) {
					List<Category> temp = new ArrayList<Category>();
					for (Category c : categories) {
						if (e.getCategoryId().equals(c.getCategoryParentId())) {
							temp.add(c);
						}
					}
					child.add(temp);
				}
			}

			this.prepare();

		}
	}

	/**
	 * Picks a reference item: a preset item with properties overrides oneSelect. With no
	 * reference, the first child of the first non-empty list is selected and its id becomes
	 * categoryId. With a reference, categoryId takes its id. Every child list is then searched,
	 * and any child with that id is selected.
	 */
	private void prepare() {
		CategoryItem temp = null;
		if (oneSelect != null) {
			temp = oneSelect;
		}
		if (CollectsUtil.isNotEmpty(hasSelect)) {
			for (CategoryItem e : hasSelect) {
				if (CollectsUtil.isNotEmpty(e.getProps())) {
					temp = e;
					break;
				}
			}
		}

		if (CollectsUtil.isNotEmpty(child)) {
			out: for (List<Category> cas : child) {
				if (CollectsUtil.isNotEmpty(cas)) {

					if (temp == null) {
						cas.get(0).setIsSelect(true);
						categoryId = cas.get(0).getCategoryId();
						break out;
					}

					if (temp != null) {
						categoryId = temp.getCategoryId();
						in: for (Category ca : cas) {
							if (ca.getCategoryId().equals(temp.getCategoryId())) {
								ca.setIsSelect(true);
								break in;
							}
						}
					}
				}
			}
		}

	}

	/**
	 * The reference is oneSelect when it is set, otherwise the preset item with the same id as e.
	 * The id check below skips a oneSelect that belongs to another category. Every value listed in
	 * the reference sets the flag on values of e with the same property id and key id. Flags
	 * already set on e are never cleared.
	 */
	private void setInnerSelect(CategoryItem e) {
		CategoryItem tem = null;
		if (oneSelect != null) {
			tem = oneSelect;
		} else {
			if (CollectsUtil.isNotEmpty(hasSelect)) {
				out: for (CategoryItem ci : hasSelect) {
					if (ci.getCategoryId().equals(e.getCategoryId())) {
						tem = ci;
						break out;
					}
				}
			}
		}

		if (tem != null && tem.getCategoryId().equals(e.getCategoryId())) {
			if (CollectsUtil.isNotEmpty(tem.getProps())) {
				for (Property p : tem.getProps()) {
					if (CollectsUtil.isNotEmpty(p.getValues())) {
						for (Values x : p.getValues()) {
							if (CollectsUtil.isNotEmpty(e.getProps())) {
								for (Property ip : e.getProps()) {
									if (p.getPropertyId().equals(ip.getPropertyId())) {
										if (CollectsUtil.isNotEmpty(ip.getValues())) {
											for (Values iv : ip.getValues()) {
												if (x.getKeyId().equals(iv.getKeyId())) {
													iv.setSelect(true);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public List<CategoryItem> getHasSelect() {
		return hasSelect;
	}

	/**
	 * Read when setCategories runs, so setting it afterwards does not change the first flags.
	 */
	public void setHasSelect(List<CategoryItem> hasSelect) {
		this.hasSelect = hasSelect;

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<CategoryItem> getCache() {
		return cache;
	}

	public void setCache(List<CategoryItem> cache) {
		this.cache = cache;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

}
