// Stand-in for the platform interface ingen.oasis.interapp.supervisor.ICustomerOrRepresentative, written from its callers.
package ingen.oasis.interapp.supervisor;

/** A customer (CHSC_DISTRIBUTORS) or a representative (CHSC_REPRESENTATIVES) that can be quoted to. */
public interface ICustomerOrRepresentative {
}
