/*
 * Text field that copies the tax-exemption code field of the bound record into the box and back.
 * Nothing is read or written when no record is bound.
 */
package ingen.oasis.projects2.editor.phase.dc;

import ingen.oasis.swing.dc.LabeledTextField;

import istad.chs.UserContext;

public class TaxExemptionCode extends LabeledTextField
{
    UserContext context;

    public TaxExemptionCode()
    {
        setup("TaxExemptionCode", "TaxExemptionCode");
    }

    @Override
    public void setValues()
    {
        if (getDBO() != null)
        {
            String code = getDBO().get(getFieldName());
            setText(code);
        }
    }

    @Override
    public void getValues()
    {
        if (getDBO() != null)
        {
            getDBO().setByName(getFieldName(), getText());
        }
    }
}
