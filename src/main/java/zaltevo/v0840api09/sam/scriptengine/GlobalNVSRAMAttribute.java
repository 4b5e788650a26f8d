package zaltevo.v0840api09.sam.scriptengine;

/**
 * A GlobalNVSRAMAttribute is used to store information specific to the handling and management of
 * global or non-host specific nvsram attributes.  In particular, it is the base class
 * for altering global and controller option bits.
 *
 * @see Attribute
 * @see AttributeValuePair
 * @see NVSRAMAttribute
*/

public class GlobalNVSRAMAttribute extends NVSRAMAttribute
{
    // Public constructors.
    //--------------------------------------------------------------------------
    /**
     * Creates an attribute that is initialized to all defaults.
    */
	public GlobalNVSRAMAttribute()
	{
		// This form does not set the attribute type itself, unlike the offset form.
		super();
	}
	/**
	 * Creates a global NVSRAM attribute for the specified offset.
	 *
	 * @param   offset	the offset of the entity associated with this attribute
	*/
	public GlobalNVSRAMAttribute(int offset)
	{
		// The type is set after super(offset), so it is the last value assigned during
		// construction.
		super(offset);

		// Mark this as a global NVSRAM attribute.
		setAttributeType(34);
	}
}
