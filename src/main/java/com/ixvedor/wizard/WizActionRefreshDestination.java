/*
 * Reads the product's absolute install location from the product service. When that path ends in a
 * fixed folder name, the folder and its preceding separator are cut off and the parent path is
 * written as the install location of a suite bean.
 */
package com.ixvedor.wizard;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/**
 *	<code>WizActionRefreshDestination</code> handles property changes to the destination panel
 */
public class WizActionRefreshDestination extends WizardAction
{

    /**
     * Starts from the "currentDestination" system property, which may be null, and serves as the
     * fallback value when the product service fails.
     */
    private String refreshDestination = System.getProperty("currentDestination");
    private final String productURL = "/product.xml";
    private boolean destinationSet = false;

    public void setDestination(String newDestination)
    {
        refreshDestination = newDestination;
    }
    public String getDestination()
    {
        return refreshDestination;
    }
    
    private String getProductInstallLocation()
    {
        try
        {
	      ProductService pservice = (ProductService)getService("productService");
	      return (String) pservice.getProductBeanProperty(productURL, null, "absoluteInstallLocation");
        }
        catch (ServiceException e)
        {
	      logEvent(this, "err", e);
	      // On service failure the current field value is returned, so execute then tests that
	      // value instead.
	      return getDestination();
        }
    }


    /**
     *
     * Strips the trailing AlliedView-EMS folder from the install location
     * and applies the result to the suite bean.
     */

    public void execute(WizardBeanEvent event)
    {
      try {
	String currentDestination = "";
	currentDestination = getProductInstallLocation(); 

	String destinationToChange = currentDestination; 
          
	// A location that does not end in the folder name leaves everything unchanged.
	if(destinationToChange.endsWith("AlliedView-EMS")) {
	    // Cuts one character more than the 14-character folder name so the separator goes too; for
	    // example a 19-character path of 5 leading characters plus the folder keeps its first 4. A
	    // location equal to the bare folder name gives a negative end index and throws, and the
	    // outer catch logs it.
	    setDestination(destinationToChange.substring(0, destinationToChange.length()-"AlliedView-EMS ".length()));
	    try
	      {
		ProductService service = (ProductService)getService("productService");
		//set installLocation to current destination
		service.setProductBeanProperty(productURL, "ATVPwithNMSsuite", "installLocation", resolveString(refreshDestination));
	      }
	    catch (ServiceException ignoreException)
	      {
	        // A failed write is only logged; refreshDestination has already been changed by this
	        // point.
	        logEvent(this, "err", ignoreException);
	      }
	}
      }
      catch (Exception e)
      {
	// Catches runtime exceptions such as a null location, so exceptions from the steps above are
	// logged rather than thrown to the wizard.
	logEvent( this, "err", e );
      }
    }
}
