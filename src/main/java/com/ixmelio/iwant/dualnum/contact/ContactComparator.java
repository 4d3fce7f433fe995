/*
 * Orders ContactItem objects by sort key. "@" goes before every other key and "#" after every
 * other key, and the remaining keys use plain String order. For example, "@" against "A" gives -1,
 * "Z" against "#" gives -1, and "B" against "A" gives a positive number.
 */
package com.ixmelio.iwant.dualnum.contact;

import java.util.Comparator;

public final class ContactComparator implements Comparator {  
	  
    public int compare(Object o1, Object o2) {  
        ContactItem item1 = (ContactItem)o1;  
        ContactItem item2 = (ContactItem)o2;  
        if (item1.getSortKey().equals(item2.getSortKey())) {
            return 0;
        }
        if (item1.getSortKey().equals("@")  
                || item2.getSortKey().equals("#")) {  
            return -1;  
        } else if (item1.getSortKey().equals("#")  
                || item2.getSortKey().equals("@")) {  
            return 1;  
        } else {//返回正负数只决定顺逆序 
            return ((ContactItem) o1).getSortKey().compareTo(  
                    ((ContactItem) o2).getSortKey());  
        }  
    }  
  
}
