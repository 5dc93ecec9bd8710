// Stand-in for IGAWorks commerce's product category. Plain.
package com.igaworks.commerce;

/**
 * create only wraps the given category string, null included, unchecked.
 */
public final class IgawCommerceProductCategoryModel {
    public final String category;

    private IgawCommerceProductCategoryModel(String category) {
        this.category = category;
    }

    public static IgawCommerceProductCategoryModel create(String category) {
        return new IgawCommerceProductCategoryModel(category);
    }
}
