/*
 * Carries a discovery reply, a flag, an opaque agent id and a list of AccessibleController
 * entries, and converts it to and from the XDR stream. xdrEncode writes the flag, the id, a
 * controller count and then each controller, and xdrDecode reads them back in that same order. The
 * record has no leading size, so it cannot skip unknown bytes, and both sides must agree on every
 * field.
 */
package zaltevo.v0840api09.symbol;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDROutputStream;
import zaltevo.v0840api09.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryResponse implements XDRType, SYMbolAPIConstants {

    private boolean responseFromAgent;

    private byte[] agentId;

    private AccessibleController[] controllers;

    public DiscoveryResponse() {
    }

    /**
     * Copies references only, so the new object shares the agentId array and the controllers array
     * with _x.
     */
    public DiscoveryResponse(DiscoveryResponse _x) {
        this.responseFromAgent = _x.responseFromAgent;
        this.agentId = _x.agentId;
        this.controllers = _x.controllers;
    }


    public byte[] getAgentId(){
        return agentId;
    }
    public AccessibleController[] getControllers(){
        return controllers;
    }
    public boolean getResponseFromAgent(){
        return responseFromAgent;
    }
    public void setAgentId(byte[] _x){
        this.agentId = _x;
    }
    public void setControllers(AccessibleController[] _x){
        this.controllers = _x;
    }
    public void setResponseFromAgent(boolean _x){
        this.responseFromAgent = _x;
    }
    public void xdrDecode(XDRInputStream _xdr_in) throws RPCError {

        this.responseFromAgent = _xdr_in.getBoolean();

        this.agentId = _xdr_in.getVariableOpaque();


        int _cnt=_xdr_in.getInt();
        List<AccessibleController> _list = new ArrayList<AccessibleController>();
        for(int _i=0; _i<_cnt; _i++) {
            AccessibleController _elem = new AccessibleController();
            _elem.xdrDecode(_xdr_in);
            _list.add(_elem);
        }
        // A null controllers array is encoded as count 0, so after a round trip it comes back as
        // an empty array, not null; a count of zero or below also gives an empty array.
        this.controllers = _list.toArray(new AccessibleController[_list.size()]);

    }
    public void xdrEncode(XDROutputStream _xdr_out) throws RPCError {

        _xdr_out.putBoolean(responseFromAgent);


        _xdr_out.putVariableOpaque(agentId);

        int _cnt = controllers == null ? 0 : controllers.length;

        _xdr_out.putInt(_cnt);
        for(int _i=0; _i<_cnt; _i++) {
            this.controllers[_i].xdrEncode(_xdr_out);
        }

    }

}
