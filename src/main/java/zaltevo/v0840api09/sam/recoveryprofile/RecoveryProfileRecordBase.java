package zaltevo.v0840api09.sam.recoveryprofile;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;

//-----------------------------------------------------------------------------

abstract
class
RecoveryProfileRecordBase
    implements Serializable
{

    static final String EOL = System.getProperty("line.separator");
    static final String COMMA = ",";
    static final String DOUBLE_QUOTES = "\"";

    protected static final String EMPTY = DOUBLE_QUOTES+DOUBLE_QUOTES;
    protected static final String MISSING_RECORD = "Missing";

    protected boolean m_Missing;
    protected String m_StringBad = "";
    protected String m_StringGood = "";

    //-------------------------------------------------------------------------

    public String
	buildCSVString()
	{
		if (m_Missing)
		{
			return m_StringBad;
		}
		return m_StringGood;
	}

    //-------------------------------------------------------------------------

    public Hashtable
	buildDifferencesTable(Hashtable hRef, Hashtable hNew)
	{
		Hashtable hDiffs = new Hashtable();

		//	using clone keeps us from messing up hNew
		Hashtable hNewClone = (Hashtable)hNew.clone();

		Iterator it = hRef.keySet().iterator();
		Object oKey = null;
		RecoveryProfileRecordBase recRef = null;
		RecoveryProfileRecordBase recNew = null;

		//	walk thru the reference hashtable
		//	find hashtable entries common to both
		//	and create a diff record
		//	OR set missing on
		while (it.hasNext())
		{
			oKey = it.next();
			//	do both recs exist?
			if (hNewClone.containsKey(oKey))
			{
				//	remove record so we know its missing
				//	or new (missing from the original)
				hNewClone.remove(oKey);
				//	both exist, do they match
				recRef = (RecoveryProfileRecordBase)hRef.get(oKey);
				recNew = (RecoveryProfileRecordBase)hNew.get(oKey);
				if (!recRef.equals(recNew))
				{
					hDiffs.put(oKey, recRef.getDifferences(recNew));
				}
				else
				{
					//	records are equal
					//	do nothing
				}

			}
			else
			{
				//	new record doesn't exist
				recRef = (RecoveryProfileRecordBase)hRef.get(oKey);
				// This changes the record held in hRef, not a copy.
				recRef.m_Missing = true;
				//	place in diffs table
				hDiffs.put(oKey, recRef);
			}

		}
		//	at this point all keys that match or
		//		are missing have been processed
		//	walk through the list of remaining records in
		//		the clone of hNew
		it = hNewClone.keySet().iterator();

		while (it.hasNext())
		{
			oKey = it.next();
			//	place in diffs table
			hDiffs.put(oKey, hNewClone.get(oKey));
		}
		return hDiffs;
	}

    //-------------------------------------------------------------------------

    protected String
    buildString(Hashtable hashTable)
    {
        StringBuffer returnString = new StringBuffer();
        Iterator iter = hashTable.keySet().iterator();
        RecoveryProfileRecordBase recordBase = null;
        while (iter.hasNext())
        {
            recordBase = (RecoveryProfileRecordBase)hashTable.get(iter.next());
            returnString.append(recordBase.buildCSVString());
        }

        return returnString.toString();
    }

    //-------------------------------------------------------------------------

    public boolean
	equals(Object oRec)
	{
		if (this == oRec)
		{
			return true;
		}
		else if ((oRec == null) || (getClass() != oRec.getClass()))
		{
			return false;
		}
		//types are equal
		return true;
	}

    //-------------------------------------------------------------------------

    RecoveryProfileRecordBase
    getDifferences(RecoveryProfileRecordBase recBaseNew)
    {
        // By default a changed record is written out whole as its new version.
        return recBaseNew;
    }

    //-------------------------------------------------------------------------

    public boolean
	isEqualTo(Hashtable hRef, Hashtable hNew)
	{
		//	compare hash tables
		if (hRef.size() == hNew.size())
		{
			//	if the table size is equal then compare each key in the reference
			//		table against the corresponding key in the new table
			//	report false when necessary
			Iterator it = hRef.keySet().iterator();
			Object oKey = null;
			while (it.hasNext())
			{
				oKey = it.next();
				//	test that key doesn't exist
				//	OR
				//	the records don't match
				if ((hNew.containsKey(oKey) == false) ||
					!((hRef.get(oKey)).equals(hNew.get(oKey))))
				{
					//	hash table or record is different
					return false;
				}
			}
			return true;
		}
		//	hash tables don't match in size
		//	therefore there is a difference in the number
		//		of records in the hash table.
		return false;
	}

    //-------------------------------------------------------------------------

    public void
	setMissing(Hashtable hRef)
	{
		Iterator it = hRef.keySet().iterator();
		RecoveryProfileRecordBase rpr = null;
		while (it.hasNext())
		{

			rpr = (RecoveryProfileRecordBase)hRef.get(it.next());
			rpr.m_Missing = true;
		}
	}

}
