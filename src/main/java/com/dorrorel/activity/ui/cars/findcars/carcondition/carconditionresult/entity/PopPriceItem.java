package com.dorrorel.activity.ui.cars.findcars.carcondition.carconditionresult.entity;

/**
 * One preset price range of the condition filters: its text, its bounds (whole numbers for cars, decimals for
 * motorcycles; 0 means open) and whether it is the selected chip. Two items are equal when their bounds are, so that a
 * range picked by other means finds its preset through indexOf.
 */
public class PopPriceItem {

    public String text;

    public int minPrice;

    public int maxPrice;

    public double minDPrice;

    public double maxDPrice;

    public boolean isSelected;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PopPriceItem)) return false;
        PopPriceItem item = (PopPriceItem) o;
        return minPrice == item.minPrice && maxPrice == item.maxPrice
                && Double.compare(minDPrice, item.minDPrice) == 0 && Double.compare(maxDPrice, item.maxDPrice) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(minPrice, maxPrice, minDPrice, maxDPrice);
    }
}
