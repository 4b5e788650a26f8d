package standin;

import zaltevo.v0840api09.jrpc.RPCError;
import zaltevo.v0840api09.jrpc.XDRInputStream;
import zaltevo.v0840api09.jrpc.XDRType;
import zaltevo.v0840api09.jrpc.XDRvoid;
import zaltevo.v0840api09.symbol.AccessibleController;
import zaltevo.v0840api09.symbol.ChangeQueryDescriptor;
import zaltevo.v0840api09.symbol.ChangeState;
import zaltevo.v0840api09.symbol.Controller;
import zaltevo.v0840api09.symbol.ControllerDescriptor;
import zaltevo.v0840api09.symbol.ControllerRef;
import zaltevo.v0840api09.symbol.ControllerStatus;
import zaltevo.v0840api09.symbol.DiscoveryResponse;
import zaltevo.v0840api09.symbol.ReturnCode;
import zaltevo.v0840api09.symbol.SAIdentifier;
import zaltevo.v0840api09.symbol.Tray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The procedures every job needs: 0 (null procedure, answered to the discovery broadcast),
 * 1 discoverControllers, 2 bindToController, 40 the object graph, 43 the SAData, 48 the change
 * state (long poll) and 57 ping.
 */
public class CoreProcedures implements ProcedureGroup
{
    public void register(Map<Integer, Procedure> table)
    {
        table.put(0, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                return new XDRvoid();
            }
        });

        // The controllers at the stand-in's address, each listing every controller of the array;
        // at the agent address, as the agent, every controller.
        table.put(1, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                Controller[] controllers = array.getBundle().getController();
                ControllerRef[] all = new ControllerRef[controllers.length];
                for (int i = 0; i < controllers.length; i++)
                {
                    all[i] = controllers[i].getControllerRef();
                }
                boolean agent = array.getAddress().equals(array.getAgentAddress());
                List<AccessibleController> here = new ArrayList<AccessibleController>();
                for (int i = 0; i < controllers.length; i++)
                {
                    if (!agent && !array.getAddress().equals(array.getControllerAddress(controllers[i])))
                    {
                        continue;
                    }
                    AccessibleController accessible = new AccessibleController();
                    Tray tray = array.findTray(controllers[i].getPhysicalLocation().getTrayRef().getRefToken());
                    accessible.setTrayId(tray == null ? 0 : tray.getTrayId());
                    accessible.setSlot(controllers[i].getPhysicalLocation().getSlot());
                    accessible.setSaId(array.getSAData().getSaId());
                    accessible.setThisController(controllers[i].getControllerRef());
                    accessible.setAllControllers(all);
                    here.add(accessible);
                }
                DiscoveryResponse response = new DiscoveryResponse();
                response.setResponseFromAgent(agent);
                response.setAgentId(agent ? array.getAgentId() : new byte[0]);
                response.setControllers(here.toArray(new AccessibleController[here.size()]));
                return response;
            }
        });

        // Binds the connection to the descriptor's controller of this array.
        table.put(2, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                ControllerDescriptor descriptor = new ControllerDescriptor();
                descriptor.xdrDecode(args);
                SAIdentifier saId = descriptor.getSaId();
                if (saId == null || !ArrayState.sameRef(saId.getWorldWideName(), array.getWorldWideName()))
                {
                    return new ReturnCode(ReturnCode.RETCODE_ILLEGAL_PARAM);
                }
                Controller controller = array.findController(descriptor.getControllerRef().getRefToken());
                if (controller == null)
                {
                    return new ReturnCode(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                }
                array.setBoundController(controller);
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });

        table.put(40, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                array.getBundle().setConfigGeneration(array.getGeneration());
                return array.getBundle();
            }
        });

        table.put(43, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                return array.getSAData();
            }
        });

        // Answers at once when the generation or the last critical event differs from the
        // caller's, else waits for a change up to maxWait seconds.
        table.put(48, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args) throws RPCError
            {
                ChangeQueryDescriptor query = new ChangeQueryDescriptor();
                query.xdrDecode(args);
                ChangeState lastKnown = query.getLastKnown();
                long end = System.currentTimeMillis() + query.getMaxWait() * 1000L;
                while (array.getGeneration() == lastKnown.getConfigGeneration()
                    && array.getLastCriticalMelSeqNumber() == lastKnown.getLastCriticalMelSeqNumber())
                {
                    long left = end - System.currentTimeMillis();
                    if (left <= 0)
                    {
                        break;
                    }
                    try
                    {
                        array.wait(left);
                    }
                    catch (InterruptedException e)
                    {
                        break;
                    }
                }
                ChangeState state = new ChangeState();
                state.setConfigGeneration(array.getGeneration());
                state.setLastCriticalMelSeqNumber(array.getLastCriticalMelSeqNumber());
                return state;
            }
        });

        // OK while the bound controller is optimal.
        table.put(57, new Procedure()
        {
            public XDRType call(ArrayState array, XDRInputStream args)
            {
                Controller controller = array.getBoundController();
                if (controller == null || controller.getStatus().getValue() != ControllerStatus.CONT_STAT_OPTIMAL)
                {
                    return new ReturnCode(ReturnCode.RETCODE_ERROR);
                }
                return new ReturnCode(ReturnCode.RETCODE_OK);
            }
        });
    }
}
