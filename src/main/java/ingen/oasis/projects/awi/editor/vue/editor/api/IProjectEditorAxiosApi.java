/*
 * Contract for each project editor API: get fills the response from the project model, and update
 * applies a request, with its MIME message, against the same model.
 */
package ingen.oasis.projects.awi.editor.vue.editor.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.projects.awi.editor.model.Project_model;

import norian.json.JObject;
import norian.mime.MimeMessage;

public interface IProjectEditorAxiosApi {
    public JObject get(APIContext context, JObject jResponse, JObject jRequest, Project_model pm) throws Exception;

    public JObject update(APIContext context, JObject jResponse, JObject jRequest, MimeMessage mm, Project_model pm) throws Exception;
}
