package zaltevo.v0840api09.sam.scriptengine;

/**
 *
 *  Use this Class to carry the attributes related to
 *  the NVSRAM byte for the StorageArray.
 *
 */
public class NVSRAMAttribute extends Attribute
{
    private int m_Offset = 0;
	private byte m_ByteValue = 0;
	/**
	 * -1 as a byte has all eight bits set, so the mask starts out covering the whole byte.
	 */
	private byte m_Mask = -1;
	
	public NVSRAMAttribute() { }
	
	public NVSRAMAttribute(int offset)
	{
		m_Offset = offset;
		// This constructor sets attribute type 6. The no-argument one leaves the type unset.
		this.setAttributeType(6);
	}

	public byte getMask()	{	return m_Mask; }
	
	public int getOffset() { return m_Offset; }
	
	public byte getValue() { return m_ByteValue; }
	
	public void setMask(byte mask) { m_Mask = mask; }

	public void setOffset(int offset) { m_Offset = offset; }

	public void setValue(byte value) {	m_ByteValue = value; }
}
