/*
 * Console check that each JALReturnCode in fixed ranges has its own validation error string,
 * printing every code whose lookup fails, is empty, or equals the string for code 250.
 */
package zaltevo.v0840api09.sam;

import zaltevo.v0840api09.sam.jal.JALReturnCode;

public class ReturnCodeValidation
{
    public static void main(String args[])
    {
        ReturnCodeValidation rcv = new ReturnCodeValidation();
        rcv.validateReturnCodes();
    }

    String m_DefaultString;

    /**
     * Both bounds are inclusive, so 1 to 108 checks 108 codes; m_DefaultString must be set first.
     */
    private void validateRange(int start, int end)
    {
        String result = "";
        for (int i = start; i <= end; i++)
        {
            try
            {
                result = SamResource.getValidationErrorString(new JALReturnCode(i));
            }
            catch(Exception e)
            {
                System.out.println("Exception getting string for error code " + i + ". Exception was " + e);
                // A failed lookup is reported and skipped, so later codes are still checked.
                continue;
            }
            if (m_DefaultString.equals(result) || result.length() < 1)
                System.out.println("\nNo string for JALReturnCode "+i+"\n");
        }
    }

    public void validateReturnCodes()
    {
        m_DefaultString = SamResource.getValidationErrorString(new JALReturnCode(250));
        validateRange(1, 108);
        validateRange(113, 230);
        validateRange(1000, 1018);
    }
}
