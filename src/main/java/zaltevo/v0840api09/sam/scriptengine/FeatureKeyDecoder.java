/*
 * Reads a serialized feature key file and builds one FeatureKey per entry, refusing the file if
 * any entry names a storage array other than the one the facade manages. The stream is read in
 * this order: signature string, version int, key count int, then per key a key version int, a
 * capability code int, an array world wide name byte array and a digest byte array. The array id
 * is fetched once in the constructor. getFeatureKeys runs the decode on every call.
 * Deserialization admits only byte arrays and Strings, and an IOException surfaces as one generic
 * invalid-file exception.
 */
package zaltevo.v0840api09.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0840api09.sam.jal.Convert;
import zaltevo.v0840api09.sam.jal.StorageArrayFacade;
import zaltevo.v0840api09.sam.util.SamUtilities;
import zaltevo.v0840api09.symbol.Capability;
import zaltevo.v0840api09.symbol.FeatureKey;
import zaltevo.v0840api09.symbol.SAIdentifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;

/**
 *    This class encapsulates the details of decoding the feature enable
 * identifier key file.
 *
 * @see         CommandExecutor
 */
class FeatureKeyDecoder
{
    /* String signature of file */
        private static final String SIGNATURE = "feature keys";
    /**
     * Filled by decodeKeys; null until getFeatureKeys has run at least once.
     */
    private FeatureKey [] m_FeatureKeys;
    /**
     * Supplies the world wide name that every key in the file must carry.
     */
    private SAIdentifier m_ThisArrayId;

    private File m_File;
    private StorageArrayFacade m_Facade;

    public FeatureKeyDecoder(File featureKeysFile, StorageArrayFacade facade)
    {
        m_File = featureKeysFile;
        m_Facade = facade;
        m_ThisArrayId =
                    m_Facade.getStorageArrayInfo().getSafeId();
    }


    /**
    * This method decodes the keys from the file and store them into the
    * FeatureKeys array.
    *
    */

    private void decodeKeys() throws Exception
    {
        int version = 0;
        int numKeys = 0;

            // Holds the expected and found array ids, in that order, for the mismatch message.
            Object [] arguments = new Object[2];

		try
		{
			Trace.println(15, "Begin reading feature key file data.");
			FileInputStream fis = new FileInputStream(m_File);
			ObjectInputStream ois = new ObjectInputStream(fis)
			{
				// Class filter for deserialization: only byte[] (JVM name "[B") and String may be
				// read. Any other class fails with InvalidClassException, which is an IOException
				// and so ends in the generic invalid-file error below.
				protected Class resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException
				{
					String name = desc.getName();
					if( !name.equals("[B") && !name.equals(String.class.getName()) )
					{
						throw new InvalidClassException(name, "Unexpected class in feature key file");
					}
					return super.resolveClass(desc);
				}
			};



			/* Signature */
			String signature = (String)ois.readObject();
			Trace.printf(15, "Signature = %s", signature);
			// A wrong signature closes the stream and fails before any version, count or key is
			// read.
			if( !signature.equals(SIGNATURE) )
			{
					      ois.close();
					      throw new Exception(Resource.getString("SAFE_INVALID_FILE_MESSAGE"));
			}

			/* Version */
			version = ois.readInt();
			Trace.printf(15, "Version is = %d",new Integer(version));

			/*Number of keys*/
			numKeys = ois.readInt();
			Trace.printf(15, "Number of keys = %d",new Integer(numKeys));

			// The count read from the file sizes the array directly. A negative count raises
			// NegativeArraySizeException, which is not an IOException and so escapes without the
			// invalid-file wrapping.
			m_FeatureKeys = new FeatureKey[numKeys];

            for(int index = 0; index < m_FeatureKeys.length; index++)
            {
			    Trace.printf(15, "Processing entry number %d.", new Integer(index));
                m_FeatureKeys[index] = new FeatureKey();

			    /* Key version */
                int keyVersion = ois.readInt();
            		m_FeatureKeys[index].setKeyVersion(keyVersion);
			    Trace.printf(15, "Key version is %d.", new Integer(keyVersion));

			    /* Capability code */
			    int capabilityCode = ois.readInt();
			    m_FeatureKeys[index].setCapability(new Capability(capabilityCode));
			    Trace.printf(15, "Capability code is %d.", new Integer(capabilityCode));
                /* Storage Array ID */
                byte[] safeId = (byte[])ois.readObject();
                /* Check to ensure that this key matches this array */
                {
                    // The id is checked before the key is stored, so a single foreign key fails
                    // the whole call and no partial key set is returned.
                    if(!(SamUtilities.areByteArraysEqual(safeId, m_ThisArrayId.getWorldWideName())))
                    {
                        // Both ids are rendered as uppercase hex without spaces for the message.
                        arguments[0] = (Convert.toHexNoSpaces(m_ThisArrayId.getWorldWideName())).toUpperCase();
                        arguments[1] = (Convert.toHexNoSpaces(safeId)).toUpperCase();
                        ois.close();
                        throw new Exception(
                            MessageFormat.format(Resource.getString("SAFE_ENABLE_WWN_MISMATCH"), arguments));
                    }
                }
                SAIdentifier id = new SAIdentifier();
                id.setWorldWideName(safeId);
                m_FeatureKeys[index].setSaId(id);

                Trace.printf(15, "Storage array id = %R",
                    safeId);

               /* Digest */
                byte[] digest = (byte [])ois.readObject();
                m_FeatureKeys[index].setDigest(digest);

                Trace.printf(15, "Digest = %R", digest);
            }
			ois.close();
		}
		catch(IOException ioex)
		{

			if( Trace.isTracing(79) )
            {
                Trace.printf(79, "IOException on read, %o", ioex);
            }
			 // Every IOException, including end of stream on a short file and a rejected class,
			 // collapses into the same invalid-file message; the original exception is only
			 // traced.
			 throw new Exception(Resource.getString("SAFE_INVALID_FILE_MESSAGE"));

		}

    }
    /**
    * This method returns the array of FeatureKeys held by this decoder.
    *
    */
    public FeatureKey [] getFeatureKeys() throws Exception
    {
        // Decodes afresh on each call, rereading the file, so repeated calls return a newly built
        // array rather than a cached one.
        decodeKeys();
        return(m_FeatureKeys);
    }
}
