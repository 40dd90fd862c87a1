/*
 * Source-retained annotation interface whose constants number sale states from 1 to 9, for marking
 * int values that hold one of them. The annotation does not survive compilation.
 */
package com.dorrorel.data.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
            可售   1
        可售无报价  2
            停售   3
        停售无报价   4
            在售   5
        在售无报价   6
            待售   7
        待售无报价   8
            国外   9
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SaleType
{

    int ON_SALE = 1;
    int ON_SALE_NO_PRICE = 2;
    int STOP_SALE = 3;
    int STOP_SALE_NO_PRICE = 4;
    int NOT_ON_SALE = 5;
    int NOT_ON_SALE_NO_PRICE = 6;
    int COMING_SALE = 7;
    int COMING_SALE_NO_PRICE = 8;
    int ABROAD = 9;

}
