package zaltevo.v0840api09.sam.scriptengine;

/**
 * A HostNVSRAMAttribute stores information about a host-specific nvsram
 * attribute, identified by its host type index and offset.
 *
 * @see Attribute
 * @see AttributeValuePair
 * @see NVSRAMAttribute
*/
public class HostNVSRAMAttribute extends NVSRAMAttribute
{
    /**
     * Stays 0 when the no-argument constructor is used, until setHostTypeIndex is called.
     */
    private int m_HostTypeIndex = 0;
    // Public constructors.
    //--------------------------------------------------------------------------
    /**
     * Creates an attribute that is initialized to all defaults.
     */
	public HostNVSRAMAttribute()
	{
		super();
	}
    /**
     * Creates an attribute that is initialized for the specified hostTypeIndex and offset.
     * 
     * @param hostTypeIndex     the host type index of this attribute
     * @param offset			the offset of the entity associated with this attribute
     */
    public HostNVSRAMAttribute(int hostTypeIndex, int offset)
    {
        super(offset);
		
		m_HostTypeIndex = hostTypeIndex;
        // Type 33 marks a host-specific attribute, as distinct from the 34 that
        // GlobalNVSRAMAttribute sets.
        setAttributeType(33);
    }
	
    // Public methods.
    //--------------------------------------------------------------------------
	public int getHostTypeIndex()
    {
        return(m_HostTypeIndex);
    }
    
	public void setHostTypeIndex(int hostTypeIndex)
    {
        // Only the index changes; the offset and attribute type stay as they were.
        m_HostTypeIndex = hostTypeIndex;
    }
}
