// Stand-in for the platform interface ingen.oasis.core.awi.nww.api.IMessageAttachment, written from its callers.
package ingen.oasis.core.awi.nww.api;

/** Marks a message item that is an attachment the web send page lists and serves. */
public interface IMessageAttachment
{
}
