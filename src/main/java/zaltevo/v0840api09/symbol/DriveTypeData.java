/*
 * Holds one drive address whose shape depends on a DriveType tag, read and written as a
 * length-prefixed XDR record. The decoder reads the body length and then the tag. It then decodes
 * only the SCSI address or the counted array of fibre addresses that the tag selects, and finally
 * skips to the recorded end. The encoder writes in the same order, so the two switch statements
 * must stay in step.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class  DriveTypeData implements XDRType, SYMbolAPIConstants 
{
    private DriveType driveType = new DriveType();
    /**
     * Has no initializer, so it stays null until it is set or decoded with the fibre tag; the
     * encoder writes a null array as a count of zero.
     */
    private FibreDriveAddress fibre[];
    private SCSIDriveAddress scsi = new SCSIDriveAddress();

    public DriveTypeData()
    {
    }

    /**
     * Copies references only, so the new object shares the tag, the array and the SCSI address
     * with the source, and decoding into one changes the other.
     */
    public DriveTypeData(
        DriveTypeData that)
    {
        this.driveType = that.driveType;
        this.fibre = that.fibre;
        this.scsi = that.scsi;
    }

    public DriveType getDriveType()
    {
        return driveType;
    }
    public FibreDriveAddress [] getFibre()
    {
        return fibre;
    }

    public SCSIDriveAddress getScsi()
    {
        return scsi;
    }
    public void setDriveType(
        DriveType driveType)
    {
        this.driveType = driveType;
    }
    public void setFibre(
        FibreDriveAddress[] fibre)
    {
        this.fibre = fibre;
    }
    public void setScsi(
        SCSIDriveAddress scsi)
    {
        this.scsi = scsi;
    }

    public void xdrDecode(
        XDRInputStream xdr)
        throws RPCError
    {
        // The prefix counts the bytes after itself, so adding the position reached after reading
        // it gives the absolute end of this record.
        int end = xdr.getInt() + xdr.getPosition();
        // The tag is read without a length check because every other step depends on it.
        this.driveType.xdrDecode(xdr);
        switch (this.driveType.getValue())
        {
            case DriveType.DRIVE_TYPE_SCSI:
                this.scsi.xdrDecode(xdr);
                break;
            case DriveType.DRIVE_TYPE_FIBRE:
            {
                int cnt = xdr.getInt();
                // Caps the list's starting size by the bytes left in the record. A count of
                // 1000000 with 40 bytes left reserves room for 40, and a negative count gives 0
                // and an empty loop.
                int capacity = Math.max(0, Math.min(cnt, end - xdr.getPosition()));
                List<FibreDriveAddress> decoded = new ArrayList<FibreDriveAddress>(capacity);
                for (int i = 0; i < cnt; i++) {
                    FibreDriveAddress address = new FibreDriveAddress();
                    address.xdrDecode(xdr);
                    decoded.add(address);
                }
                this.fibre = decoded.toArray(new FibreDriveAddress[decoded.size()]);
            }
            break;
        }
        // Tags other than SCSI and fibre decode no body, and this skip consumes whatever bytes the
        // record still holds.
        xdr.skip(end - xdr.getPosition());
    }

    public void xdrEncode(
        XDROutputStream xdr)
        throws RPCError
    {
        int start = xdr.prepareLength();
        this.driveType.xdrEncode(xdr);
        switch (this.driveType.getValue())
        {
            case DriveType.DRIVE_TYPE_SCSI:
                this.scsi.xdrEncode(xdr);
                break;
            case DriveType.DRIVE_TYPE_FIBRE:
            {
                int cnt = this.fibre == null ? 0 : this.fibre.length;
                xdr.putInt(cnt);
                for (int i = 0; i < cnt; i++) {
                    this.fibre[i].xdrEncode(xdr);
                }
            }
            break;
        }
        // This call must follow every write so that the recorded length covers the whole body.
        xdr.setLength(start);
    }
}
