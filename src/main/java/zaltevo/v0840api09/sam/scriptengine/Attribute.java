package zaltevo.v0840api09.sam.scriptengine;

/**
 * One parameter of a script command, as the parser hands it to the executors. The attribute type
 * says which parameter it is; subclasses carry its value.
 *
 * @see IntegerAttributeValuePair
 * @see StringAttributeValuePair
 * @see BooleanAttributeValuePair
 * @see NVSRAMAttribute
 */
public class Attribute
{
	/**
	 * -1 until a type is given, so an attribute without a type matches no case of the executors.
	 */
	private int m_AttributeType = -1;

	public Attribute()
	{
	}

	public Attribute(int attributeType)
	{
		m_AttributeType = attributeType;
	}

	public int getAttributeType()
	{
		return m_AttributeType;
	}

	public void setAttributeType(int attributeType)
	{
		m_AttributeType = attributeType;
	}
}
