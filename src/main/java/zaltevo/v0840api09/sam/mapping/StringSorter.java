package zaltevo.v0840api09.sam.mapping;

public class StringSorter {

	
/**
 * Merges the sorted halves of from into to. The recursive calls swap the two arrays, so both must
 * hold the same elements over [low, high) on entry.
 */
private static void shuttleSort(Object[] from, Object[] to, int low, int high, CompareInterface ci) 
{
	// A range of zero or one element is already sorted and identical in both arrays.
	if (high - low < 2) return;
	int middle = (low + high)/2;
	shuttleSort(to, from, low, middle, ci);
	shuttleSort(to, from, middle, high, ci);
	
	int p = low;
	int q = middle;
	
	for (int i = low; i < high; i++) 
	{
		// Ties take the left element, which keeps equal elements in their original order.
		if (q >= high || (p < middle && ci.compareObjects(from[p], from[q]) <= 0))
                    {
                        to[i] = from[p++];
                    }
		else 
                    {
                        to[i] = from[q++];
                    }
	}
}
	

/**
 * Sorts an array of objects using the MergeSort algorithm that rearranges the elements in non-decreasing order.
 * @param objArray			The array to sort.
 * @param ci				A comparison to compare two objects
 */

public static void sortArray(Object[] objArray, CompareInterface ci) {shuttleSort(objArray.clone(), objArray, 0, objArray.length, ci); }

    /**
     * iStart is inclusive and iFinish is exclusive.
     */
    public static void sortArraySubset(Object[] oObjArray, int iStart, int iFinish, CompareInterface ci) {shuttleSort(oObjArray.clone(), oObjArray, iStart, iFinish, ci); }


public static void sortStringArray(String[] oStringArray) { shuttleSort(oStringArray.clone(), oStringArray, 0, oStringArray.length, new CompareInterface() { public int compareObjects(Object a, Object b) { return ((String) a).compareTo((String) b); }});   }
}
