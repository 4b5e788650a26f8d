/*
 * Combines a candidate selection mode with a drive reference list inside a length-prefixed XDR
 * record. Decoding reads the length and the mode, then the drive list only when the mode is
 * CANDIDATE_SEL_MANUAL, and finally skips to the record's end. Encoding writes the mode and, under
 * the same condition, the list. The two switch statements must list the same cases, or a record
 * written here will not decode back to the same fields.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

public class CandidateSelectionTypeData   implements XDRType
, SYMbolAPIConstants
{
    private CandidateSelectionType candidateSelectionType;
    private DriveRefList driveRefList;



    public CandidateSelectionTypeData()
    {
        candidateSelectionType = new CandidateSelectionType();
        driveRefList = new DriveRefList();
    }


    /**
     * The copy holds the same CandidateSelectionType and DriveRefList objects as the source, so
     * decoding into one instance changes the other.
     */
    public CandidateSelectionTypeData
    (CandidateSelectionTypeData data)
    {
        candidateSelectionType = data.candidateSelectionType;
        driveRefList = data.driveRefList;
    }


    public CandidateSelectionType getCandidateSelectionType()
    {
      return candidateSelectionType;
    }


    public DriveRefList getDriveRefList()
    {
       return driveRefList;
    }



    public void setCandidateSelectionType
    (CandidateSelectionType newCandidateSelectionType)
    {
      candidateSelectionType = newCandidateSelectionType;
    }


    public void setDriveRefList(DriveRefList newDriveRefList)
    {
       driveRefList = newDriveRefList;
    }



    public void xdrDecode(XDRInputStream stream)
    throws RPCError
    {
      int last = stream.getInt() + stream.getPosition();
      candidateSelectionType.xdrDecode(stream);

      // the drive list is only present for manual selection
      switch (candidateSelectionType.getValue())
      {

        // Free extent, CANDIDATE_SEL_COUNT and any unlisted code read nothing after the mode;
        // bytes sent with them are consumed by the skip below.
        case CandidateSelectionType.CANDIDATE_SEL_FREE_EXTENT:
          break;

        case CandidateSelectionType.CANDIDATE_SEL_MANUAL:
          driveRefList.xdrDecode(stream);
          break;
      }

      stream.skip(last - stream.getPosition());
    }


    public void xdrEncode(XDROutputStream stream)
    throws RPCError
    {
      int base = stream.prepareLength();
      candidateSelectionType.xdrEncode(stream);

      switch (candidateSelectionType.getValue())
      {

        case CandidateSelectionType.CANDIDATE_SEL_FREE_EXTENT:
          break;

        case CandidateSelectionType.CANDIDATE_SEL_MANUAL:
          driveRefList.xdrEncode(stream);
          break;
      }

      stream.setLength(base);
    }
}
